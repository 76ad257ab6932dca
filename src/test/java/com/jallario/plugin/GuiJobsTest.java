/*
 * Checks the GUIs by clicking slots as a player would: the main GUI's pages and item lore, buying
 * a locked business, opening a business's management GUI and going back, buying upgrades, and
 * collecting one business. The title helper strips colour codes so plain text can be compared.
 */
package com.jallario.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jallario.plugin.player.PlayerData;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/** Jobs 4 to 8: the main GUI, buying, managing, upgrading and collecting one business. */
class GuiJobsTest extends ServerTestBase {

    private String title(StandInPlayer player) {
        return ChatColor.stripColor(player.getOpenInventory().getTitle());
    }

    @Test
    void mainGuiShowsBusinessesOverTwoPagesWithLoreAndInfo() {
        StandInPlayer alice = join("Alice", 0);
        // Farm owned at income level 1: 1,440/h is 1.2 times the 1,200/h of a Farm with no
        // upgrades.
        own(alice, "farm", 1, 0, 0);
        run(alice, "empire open");
        assertEquals("Your Business Empire", title(alice));
        assertEquals("Farm", slotName(alice, 10));
        assertEquals(List.of("Income: $1,440.00/h", "Upkeep: $5.00/h", "Income level: 1/10", "Speed level: 0",
                "Efficiency level: 0", "", "Click to manage"), slotLore(alice, 10));
        assertEquals("Locked Business", slotName(alice, 11));
        assertEquals(List.of("Required level: 2", "Cost: $5,000.00", "Requires: Farm", "", "Click to buy"),
                slotLore(alice, 11));
        assertEquals(List.of("Required level: 7", "Cost: $600,000.00", "Requires: Bank", "", "Click to buy"),
                slotLore(alice, 16));
        // Slot 40 sums up the player; with 0 of 1,000 earned toward the next level, the bar has no
        // green marks and ten grey ones.
        assertEquals(List.of("Income: $1,440.00/h", "Businesses: 1", "Level: 1", "■■■■■■■■■■", "0.00/1,000.00"),
                slotLore(alice, 40));
        assertNull(slotName(alice, 37));
        // Slot 43 turns to the second page, where the last business sits in slot 12 and no
        // next-page button is shown; slot 37 turns back.
        alice.click(43);
        assertEquals(List.of("Required level: 10", "Cost: $10,000,000.00", "Requires: Trading Port", "",
                "Click to buy"), slotLore(alice, 12));
        assertNull(slotName(alice, 13));
        assertNull(slotName(alice, 43));
        alice.click(37);
        assertEquals("Farm", slotName(alice, 10));
    }

    @Test
    void clickingALockedBusinessBuysItOrRefusesWithoutCharging() {
        StandInPlayer bob = join("Bob", 600);
        run(bob, "empire open");
        bob.click(10);
        // Farm costs 1,000, so 600 falls 400 short; the balance stays and nothing is owned.
        assertEquals(List.of("[JallaRio] You need $400.00 more."), bob.getMessages());
        assertEquals(600, balance(bob));
        assertFalse(data(bob).ownsBusiness("farm"));
        server.getEconomy().setBalance(bob, 1500);
        run(bob, "empire open");
        bob.click(10);
        assertEquals(List.of("[JallaRio] You bought Farm!"), bob.getMessages());
        assertEquals(500, balance(bob));
        assertTrue(data(bob).ownsBusiness("farm"));
        // The GUI shows the bought Farm only after a few ticks.
        server.tick(5);
        assertEquals("Farm", slotName(bob, 10));
    }

    @Test
    void clickingAnOwnedBusinessOpensItsManagementAndBackReturns() {
        StandInPlayer carol = join("Carol", 0);
        own(carol, "mine", 0, 0, 0);
        run(carol, "empire open");
        carol.click(11);
        assertEquals("Mine", title(carol));
        // Slot 31 of the management GUI goes back to the main GUI.
        carol.click(31);
        assertEquals("Your Business Empire", title(carol));
    }

    @Test
    void upgradesWithdrawTheCostRaiseTheLevelAndReopenWithNewFigures() {
        StandInPlayer dave = join("Dave", 10000);
        PlayerData.OwnedBusiness farm = own(dave, "farm", 0, 0, 0);
        run(dave, "empire open");
        dave.click(10);
        dave.click(11);
        // The first income upgrade costs 2,000 of the 10,000.
        assertEquals(8000, balance(dave));
        assertEquals(List.of("[JallaRio] Upgraded Farm to level 1."), dave.getMessages());
        server.tick(5);
        // 1,728 is 1.2 times 1,440, just as 1,440 is of 1,200; the next upgrade costs 3,000, which
        // is 1.5 times the first.
        assertEquals(List.of("Level: 1/10", "Income: $1,440.00/h → 1,728.00", "Cost: 3,000.00"), slotLore(dave, 11));
        dave.click(13);
        server.tick(5);
        dave.click(15);
        server.tick(5);
        // The speed and efficiency upgrades together took another 4,000.
        assertEquals(4000, balance(dave));
        assertEquals(List.of(1, 1, 1), List.of(farm.getIncomeUpgradeLevel(), farm.getSpeedUpgradeLevel(),
                farm.getEfficiencyUpgradeLevel()));
        // 4.65 is Farm's 5.00/h upkeep less 7%, and 4.30 is 5.00 less 14%.
        assertEquals("Upkeep: $4.65/h → 4.30", slotLore(dave, 15).get(1));
    }

    @Test
    void collectingOneBusinessDepositsLevelsUpClearsAndSaves() {
        StandInPlayer erin = join("Erin", 0);
        PlayerData.OwnedBusiness farm = own(erin, "farm", 0, 0, 0);
        // Earnings worth 1,000 are set up as in the command checks, then gathered by the income
        // task.
        farm.setLastIncomeTime(farm.getLastIncomeTime() - 3_000_000);
        server.tick(20);
        run(erin, "empire open");
        erin.click(10);
        // Slot 21 of the management GUI collects this one business.
        erin.click(21);
        assertEquals(1000, balance(erin));
        assertEquals(2, data(erin).getLevel());
        assertEquals(0, data(erin).getAccumulatedIncome("farm"));
        assertEquals(List.of("★ LEVEL UP! ★", "You are now level 2.", "[JallaRio] Collected $1,000.00."),
                erin.getMessages());
        assertTrue(erin.getSounds().contains(Sound.ENTITY_PLAYER_LEVELUP));
        assertEquals(List.of("Available: $0.00"), slotLore(erin, 21));
        // The total-earnings value in the player file shows that collecting saves at once.
        assertEquals(1000, YamlConfiguration.loadConfiguration(playerFile(erin)).getDouble("total-earnings"));
    }
}
