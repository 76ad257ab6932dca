/*
 * Runs the income check through server ticks and through the reload and rejoin paths. Elapsed time
 * is paid in whole farm cycles of 300 seconds and $100 each, and the leftover time is kept for the
 * next cycle. Stopped businesses, an expired boost and either offline switch turned off each
 * change what is paid.
 */
package com.jallario.plugin.income;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jallario.plugin.ServerTestBase;
import com.jallario.plugin.player.PlayerData;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class IncomeSchedulerTest extends ServerTestBase {

    @Test
    void wholeCyclesArePaidTheRemainderCarriesAndStoppedBusinessesEarnNothing() {
        StandInPlayer player = join("Ann", 0);
        long start = System.currentTimeMillis() - 700_000;
        PlayerData.OwnedBusiness farm = own(player, "farm", 0, 0, 0);
        // 700,000 ms is two whole 300,000 ms cycles plus 100,000 ms left over.
        farm.setLastIncomeTime(start);
        // The mine is inactive, so although it is just as overdue as the farm it earns nothing.
        own(player, "mine", 0, 0, 0).setActive(false);
        data(player).getBusiness("mine").setLastIncomeTime(start);
        server.tick(20);
        assertEquals(200, data(player).getAccumulatedIncome("farm"));
        // The stored time moves forward by exactly the two paid cycles, not to now, so the 100,000
        // ms left over counts toward the next cycle.
        assertEquals(start + 600_000, farm.getLastIncomeTime());
        assertEquals(0, data(player).getAccumulatedIncome("mine"));
    }

    @Test
    void dailyBoostMultipliesIncomeOnlyWhileItRuns() {
        StandInPlayer player = join("Ann", 0);
        PlayerData.OwnedBusiness farm = own(player, "farm", 0, 0, 0);
        plugin.getBoostManager().activateDailyBoost(player);
        farm.setLastIncomeTime(System.currentTimeMillis() - 300_000);
        server.tick(20);
        assertEquals(200, data(player).getAccumulatedIncome("farm"));
        // Ending the boost a millisecond ago makes the next cycle pay the plain $100, taking the
        // total from 200 to 300.
        data(player).setDailyBoostEnd(System.currentTimeMillis() - 1);
        farm.setLastIncomeTime(System.currentTimeMillis() - 300_000);
        server.tick(20);
        assertEquals(300, data(player).getAccumulatedIncome("farm"));
    }

    @Test
    void offlineIncomeNeedsBothSwitchesAndIsNeverBoosted() throws IOException {
        StandInPlayer player = join("Ann", 0);
        own(player, "farm", 0, 0, 0);
        plugin.getBoostManager().activateDailyBoost(player);
        Path config = folder.toPath().resolve("plugins/JallaRio/config.yml");
        Path farmFile = folder.toPath().resolve("plugins/JallaRio/businesses/farm.yml");
        String settings = Files.readString(config);
        String farm = Files.readString(farmFile);
        // Turns offline income off globally in config.yml.
        Files.writeString(config, settings.replace("offline-income: true", "offline-income: false"));
        assertEquals(0, incomeAfterRejoin(player));
        Files.writeString(config, settings);
        // The farm's own offline flag, placed on the line after its interval, blocks the payout
        // even with the global switch on.
        Files.writeString(farmFile, farm.replace("interval: 300", "interval: 300\n  offline: false"));
        assertEquals(0, incomeAfterRejoin(player));
        Files.writeString(farmFile, farm);
        // With both switches restored, two cycles pay $200, not doubled even though the daily
        // boost was activated.
        assertEquals(200, incomeAfterRejoin(player));
        assertTrue(server.getOnline("Ann").getMessages()
                .contains("[JallaRio] While you were away your businesses earned $200.00."));
    }

    private double incomeAfterRejoin(StandInPlayer player) {
        // The reload makes the edited files take effect before the rejoin.
        server.dispatch(server.getConsole(), "empire reload");
        long start = System.currentTimeMillis() - 700_000;
        data(player).getBusiness("farm").setLastIncomeTime(start);
        server.quit(server.getOnline("Ann"));
        server.join("Ann");
        // If nothing was paid the stored time must stay where it was set; if paid, it moves
        // forward by two cycles.
        assertEquals(data(player).getAccumulatedIncome("farm") > 0 ? start + 600_000 : start,
                data(player).getBusiness("farm").getLastIncomeTime());
        return data(player).getAccumulatedIncome("farm");
    }
}
