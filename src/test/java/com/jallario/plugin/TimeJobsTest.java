/*
 * Tests the timed parts of the plugin by pushing stored timestamps into the past and then
 * advancing the server by ticks, covering income cycles, upkeep charges, offline income on rejoin,
 * autosave, placeholders and boosts. Each test then checks the messages, sounds, balances and
 * player data that result.
 */
package com.jallario.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/** Jobs 14 and 16 to 21: settings, income, upkeep, join and quit, autosave, placeholders and boosts. */
class TimeJobsTest extends ServerTestBase {

    @Test
    void settingsDecideWhatThePlayerReceives() {
        StandInPlayer player = join("Steve", 0);
        var farm = own(player, "farm", 0, 0, 0);
        run(player, "empire settings");
        // In the settings menu slot 11 toggles notifications and slot 13 toggles sounds; both are
        // off before the first income cycle.
        player.click(11);
        player.click(13);
        // Moving the last income time back 300,000 ms, one farm interval, makes one cycle due, and
        // 20 ticks are enough for the check to run.
        farm.setLastIncomeTime(farm.getLastIncomeTime() - 300_000);
        server.tick(20);
        // Notifications come back on but sounds stay off, so only the second cycle is announced,
        // and it plays no sound.
        player.click(11);
        player.getSounds().clear();
        farm.setLastIncomeTime(farm.getLastIncomeTime() - 300_000);
        server.tick(20);
        assertEquals(List.of("[JallaRio] Notifications disabled.", "[JallaRio] Sounds disabled.",
                "[JallaRio] Notifications enabled.", "[JallaRio] Your businesses earned $100.00."), player.getMessages());
        assertEquals(List.of(), player.getSounds());
        // Slot 22 closes the menu.
        player.click(22);
        assertNull(player.getOpenInventory());
    }

    @Test
    void incomeAccumulatesOncePerWholeInterval() {
        StandInPlayer player = join("Steve", 0);
        // Speed level 2 shortens the farm's interval, so 550 seconds hold two whole cycles, $200,
        // which arrive as one message and one sound.
        var farm = own(player, "farm", 0, 2, 0);
        farm.setLastIncomeTime(farm.getLastIncomeTime() - 550_000);
        server.tick(40);
        assertEquals(200, data(player).getTotalAccumulatedIncome(), 0.001);
        assertEquals(List.of("[JallaRio] Your businesses earned $200.00."), player.getMessages());
        assertEquals(List.of(Sound.ENTITY_EXPERIENCE_ORB_PICKUP), player.getSounds());
    }

    @Test
    void upkeepIsPaidOrTheBusinessStops() {
        StandInPlayer payer = join("Steve", 100);
        StandInPlayer broke = join("Alex", 0);
        // Efficiency 1 lowers the farm's hourly upkeep to $4.65, which 100 covers; the broke
        // player owes the full upkeep with nothing to pay it.
        var paid = own(payer, "farm", 0, 0, 1);
        var stopped = own(broke, "farm", 0, 0, 0);
        // One hour back makes each upkeep due, and the check runs within the next 60 ticks.
        paid.setLastUpkeepTime(paid.getLastUpkeepTime() - 3_600_000);
        stopped.setLastUpkeepTime(stopped.getLastUpkeepTime() - 3_600_000);
        server.tick(60);
        // After the farm stops, a due income cycle must add nothing for the broke player.
        stopped.setLastIncomeTime(stopped.getLastIncomeTime() - 300_000);
        server.tick(20);
        assertEquals(95.35, balance(payer), 0.001);
        assertEquals(List.of("[JallaRio] Paid $4.65 upkeep for Farm."), payer.getMessages());
        assertEquals(List.of("[JallaRio] You couldn't pay the upkeep of Farm; it has stopped."), broke.getMessages());
        assertEquals(List.of(Sound.ENTITY_VILLAGER_NO), broke.getSounds());
        assertEquals(0, data(broke).getTotalAccumulatedIncome());
    }

    @Test
    void quitSavesAndUnloadsAndJoinPaysOfflineIncome() throws IOException {
        StandInPlayer player = join("Steve", 0);
        own(player, "farm", 0, 0, 0);
        server.quit(player);
        File file = playerFile(player);
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(file);
        // Quitting unloaded the data, so the saved file is edited instead: two intervals, 600,000
        // ms, back gives $200 of offline income on rejoin.
        saved.set("businesses.farm.last-income-time", saved.getLong("businesses.farm.last-income-time", 0) - 600_000);
        saved.save(file);
        StandInPlayer back = join("Steve", 0);
        assertEquals(List.of("[JallaRio] While you were away your businesses earned $200.00."), back.getMessages());
        assertEquals(List.of(Sound.ENTITY_EXPERIENCE_ORB_PICKUP), back.getSounds());
        assertEquals(200, data(back).getTotalAccumulatedIncome(), 0.001);
    }

    @Test
    void autosaveWritesLoadedDataEverySaveInterval() {
        StandInPlayer player = join("Steve", 0);
        own(player, "farm", 0, 0, 0);
        // 6,000 ticks is five minutes at 20 ticks per second; one tick earlier the file must not
        // exist yet.
        server.tick(5999);
        assertFalse(playerFile(player).exists());
        server.tick(1);
        assertTrue(YamlConfiguration.loadConfiguration(playerFile(player)).get("businesses.farm") != null);
    }

    @Test
    void placeholdersShowThePlayersEmpire() {
        StandInPlayer player = join("Steve", 0);
        var farm = own(player, "farm", 2, 0, 0);
        farm.setLastIncomeTime(farm.getLastIncomeTime() - 300_000);
        server.tick(20);
        // Income level 2 pays $144 per five-minute cycle, so the hourly total is 12 × 144 =
        // 1,728.00; net profit subtracts the $5.00 hourly upkeep, and accumulated income is the
        // one cycle that ran.
        assertEquals("1,728.00 5.00 1,723.00 1 1 144.00 1 2 1,728.00", PlaceholderAPI.setPlaceholders(player,
                "%jallario_total_income% %jallario_total_upkeep% %jallario_net_profit% %jallario_businesses_owned% "
                        + "%jallario_player_level% %jallario_accumulated_income% %jallario_leaderboard_rank% "
                        + "%jallario_business_level_farm% %jallario_business_income_farm%"));
    }

    @Test
    void boostsAreAnnouncedAndTheDailyOneMultipliesIncome() {
        StandInPlayer player = join("Steve", 0);
        var farm = own(player, "farm", 0, 0, 0);
        var boosts = plugin.getBoostManager();
        boosts.activateDailyBoost(player);
        // The second activation is refused with a message, and the boost does not stack, as the
        // $200 below shows.
        boosts.activateDailyBoost(player);
        farm.setLastIncomeTime(farm.getLastIncomeTime() - 300_000);
        server.tick(20);
        // One $100 cycle, doubled by the daily boost.
        assertEquals(200, data(player).getTotalAccumulatedIncome(), 0.001);
        boosts.startGoldenHour();
        server.tick(36_000);
        // A second start 36,000 ticks (30 minutes) in is announced again and resets the hour: it
        // is still active after 71,999 more ticks and ends on the 72,000th, one hour after the
        // second start.
        boosts.startGoldenHour();
        server.tick(71_999);
        assertTrue(boosts.isGoldenHourActive());
        server.tick(1);
        assertFalse(boosts.isGoldenHourActive());
        assertEquals(List.of("[JallaRio] Daily boost: income x2.0 for 1 hour.", "[JallaRio] Your daily boost is already active.",
                "[JallaRio] Your businesses earned $200.00.", "[JallaRio] GOLDEN HOUR! Income x2.0 for 1 hour.",
                "[JallaRio] GOLDEN HOUR! Income x2.0 for 1 hour.",
                "[JallaRio] The golden hour has ended."), player.getMessages());
    }
}
