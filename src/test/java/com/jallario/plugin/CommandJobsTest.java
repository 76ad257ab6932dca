/*
 * Checks the /empire player commands end to end: data surviving a restart, help for the console
 * and for players, collect, stats and top. The helpers capture console output and give a player a
 * Farm with finished income cycles, which the income task gathers within the next ticks.
 */
package com.jallario.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jallario.plugin.player.PlayerData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/** Jobs 2, 3, 9, 10 and 11: disable and restart, help, /empire collect, stats and top. */
class CommandJobsTest extends ServerTestBase {

    /**
     * Swaps System.out for a buffer while the command runs and restores it in finally, so a
     * failing command still leaves standard output intact, then returns what the console printed.
     */
    private String console(String command) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            server.dispatch(server.getConsole(), command);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    /** Lets a Farm earn ten of its 300 s cycles (1000) and the income task gather them. */
    private void earnThousand(StandInPlayer player) {
        PlayerData.OwnedBusiness farm = own(player, "farm", 0, 0, 0);
        // Moving the last income time back by 3,000 s stands in for waiting, so twenty ticks are
        // enough for the task to record the earnings.
        farm.setLastIncomeTime(farm.getLastIncomeTime() - 3_000_000);
        server.tick(20);
    }

    @Test
    void disableSavesAndRestartBringsDataBack() throws IOException {
        StandInPlayer alice = join("Alice", 0);
        earnThousand(alice);
        run(alice, "empire collect");
        // The levels after the id are income, speed and efficiency, as the assertions after the
        // restart read them.
        own(alice, "mine", 1, 2, 3);
        run(alice, "empire settings");
        // Slot 11 of the settings GUI turns notifications off, which must survive the restart.
        alice.click(11);
        restart();
        PlayerData data = data(join("Alice", 0));
        // Collecting 1,000 moved Alice from level 1 to 2, and that level comes back from the saved
        // file.
        assertEquals(2, data.getLevel());
        assertEquals(1000, data.getTotalEarnings());
        assertEquals(2, data.getBusiness("mine").getSpeedUpgradeLevel());
        assertEquals(3, data.getBusiness("mine").getEfficiencyUpgradeLevel());
        assertTrue(data.ownsBusiness("farm"));
        assertFalse(data.isNotificationsEnabled());
    }

    @Test
    void helpShowsAdminLinesOnlyToAdminsAndNoArgumentHelpsConsoleOrOpensGui() {
        String help = console("empire help");
        assertTrue(help.contains("/empire stats - Show your statistics"));
        assertTrue(help.contains("/empire level <set|add> <player> <amount> - Change a level"));
        assertTrue(help.contains("/empire reload - Reload the files"));
        // With no argument, the console gets the same text as help.
        assertEquals(help, console("empire"));
        StandInPlayer bob = join("Bob", 0);
        run(bob, "empire help");
        assertTrue(bob.getMessages().contains("[JallaRio] /empire stats - Show your statistics"));
        // A player without operator rights sees no admin lines, and with no argument a player gets
        // the main GUI instead.
        assertFalse(bob.getMessages().contains("[JallaRio] Admin"));
        assertFalse(bob.getMessages().contains("[JallaRio] /empire reload - Reload the files"));
        run(bob, "empire");
        assertTrue(bob.getOpenInventory().getTitle().endsWith("Your Business Empire"));
        run(bob, "empire fly");
        assertEquals(List.of("[JallaRio] Unknown command. Use /empire help."), bob.getMessages());
    }

    @Test
    void collectDepositsAllIncomeAndLevelsUp() {
        StandInPlayer carol = join("Carol", 50);
        earnThousand(carol);
        run(carol, "empire collect");
        // The 50 starting balance plus the 1,000 collected.
        assertEquals(1050, balance(carol));
        assertEquals(1000, data(carol).getTotalEarnings());
        assertEquals(2, data(carol).getLevel());
        assertEquals(0, data(carol).getTotalAccumulatedIncome());
        // The player file already holds 0 for the farm, so collect saves at once.
        assertEquals(0, YamlConfiguration.loadConfiguration(playerFile(carol)).getDouble("accumulated-income.farm"));
        assertTrue(carol.getMessages().containsAll(List.of("★ LEVEL UP! ★", "You are now level 2.",
                "[JallaRio] Collected $1,000.00.")));
        assertTrue(carol.getSounds().contains(Sound.ENTITY_PLAYER_LEVELUP));
        run(carol, "empire collect");
        // A second collect with nothing waiting is refused with its own message.
        assertEquals(List.of("[JallaRio] There is no income to collect."), carol.getMessages());
        assertTrue(console("empire collect").contains("Only players can use this command."));
    }

    @Test
    void statsShowsIncomeUpkeepProfitCountLevelAndEarnings() {
        StandInPlayer dave = join("Dave", 0);
        own(dave, "farm", 0, 0, 0);
        own(dave, "mine", 0, 0, 0);
        run(dave, "empire stats");
        // Farm at 1,200/h plus Mine at 2,400/h gives 3,600/h of income; 20/h of upkeep leaves
        // 3,580/h of profit.
        assertEquals(List.of("[JallaRio] ------------------------------", "[JallaRio] Your Empire",
                "[JallaRio] Income: $3,600.00/h", "[JallaRio] Upkeep: $20.00/h", "[JallaRio] Profit: $3,580.00/h",
                "[JallaRio] Businesses: 2", "[JallaRio] Level: 1", "[JallaRio] Total earnings: $0.00",
                "[JallaRio] ------------------------------"), dave.getMessages());
    }

    @Test
    void topRanksOnlinePlayersByIncomeWithSendersRank() {
        StandInPlayer erin = join("Erin", 0);
        StandInPlayer frank = join("Frank", 0);
        own(erin, "farm", 0, 0, 0);
        own(frank, "mine", 0, 0, 0);
        // One tick passes before top, which lists the higher income first; subList skips the two
        // lines before the ranking.
        server.tick(1);
        run(erin, "empire top");
        assertEquals(List.of("[JallaRio] #1 Frank - $2,400.00/h (earned $0.00)",
                "[JallaRio] #2 Erin - $1,200.00/h (earned $0.00)", "[JallaRio] Your rank: #2"),
                erin.getMessages().subList(2, 5));
    }
}
