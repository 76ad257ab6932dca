/*
 * Calls BusinessManager's purchase and upgrade methods directly, with helpers that assert each
 * refusal returns false and leaves the balance unchanged, then hand back the messages it sent. The
 * purchase test satisfies the checks one at a time so that each next refusal shows, and ends with
 * a successful buy.
 */
package com.jallario.plugin.business;

import static java.util.Collections.nCopies;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jallario.plugin.ServerTestBase;
import com.jallario.plugin.player.PlayerData;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class BusinessManagerTest extends ServerTestBase {

    @Test
    void purchaseChecksRunInOrderAndARefusalChargesNothing() {
        StandInPlayer player = join("Ann", 3200);
        // An unknown id is refused without any message.
        assertEquals(List.of(), purchaseRefusal(player, "nope"));
        assertEquals(List.of("[JallaRio] You need level 2 for this business."), purchaseRefusal(player, "mine"));
        // Mine needs level 2, then owning Farm, then Farm fully upgraded; efficiency 9 of 10 still
        // fails that last check.
        data(player).setLevel(2);
        assertEquals(List.of("[JallaRio] You must own Farm first."), purchaseRefusal(player, "mine"));
        PlayerData.OwnedBusiness farm = own(player, "farm", 10, 10, 9);
        assertEquals(List.of("[JallaRio] Upgrade Farm fully first."), purchaseRefusal(player, "mine"));
        // Buying a business the player already owns is refused.
        assertEquals(List.of("[JallaRio] You already own this business."), purchaseRefusal(player, "farm"));
        farm.setEfficiencyUpgradeLevel(10);
        // With 3,200 in hand, a shortfall of $1,800 puts Mine's price at 5,000, and the final buy
        // confirms this by leaving 200.
        assertEquals(List.of("[JallaRio] You need $1,800.00 more."), purchaseRefusal(player, "mine"));
        server.getEconomy().setBalance(player, 5200);
        assertTrue(plugin.getBusinessManager().purchaseBusiness(player, "mine"));
        assertEquals(200, balance(player));
    }

    @Test
    void upgradesAreRefusedWhenNotOwnedAtMaxLevelOrUnaffordable() {
        StandInPlayer player = join("Ann", 0);
        assertEquals(nCopies(3, "[JallaRio] You don't own this business."), upgradeRefusals(player));
        own(player, "farm", 10, 10, 10);
        assertEquals(nCopies(3, "[JallaRio] This upgrade is at its max level."), upgradeRefusals(player));
        // Owning the farm again at level 0 makes affordability the only check left; 1,499 falls
        // short of all three first-level costs, and the sum below shows no level was raised.
        PlayerData.OwnedBusiness farm = own(player, "farm", 0, 0, 0);
        server.getEconomy().setBalance(player, 1499);
        assertEquals(nCopies(3, "[JallaRio] You can't afford this upgrade."), upgradeRefusals(player));
        assertEquals(0, farm.getIncomeUpgradeLevel() + farm.getSpeedUpgradeLevel() + farm.getEfficiencyUpgradeLevel());
    }

    /**
     * Expects the purchase to fail without charging anything, and returns only the messages from
     * this attempt.
     */
    private List<String> purchaseRefusal(StandInPlayer player, String id) {
        player.getMessages().clear();
        double before = balance(player);
        assertFalse(plugin.getBusinessManager().purchaseBusiness(player, id));
        assertEquals(before, balance(player));
        return player.getMessages();
    }

    /**
     * Tries all three farm upgrades in turn, each expected to fail without charging, and returns
     * their messages in call order.
     */
    private List<String> upgradeRefusals(StandInPlayer player) {
        player.getMessages().clear();
        double before = balance(player);
        BusinessManager manager = plugin.getBusinessManager();
        assertFalse(manager.upgradeIncome(player, "farm"));
        assertFalse(manager.upgradeSpeed(player, "farm"));
        assertFalse(manager.upgradeEfficiency(player, "farm"));
        assertEquals(before, balance(player));
        return player.getMessages();
    }
}
