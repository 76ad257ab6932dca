/*
 * Checks command handling: /empire subcommand names match in any case and completion covers only
 * the first argument, and /passiveincome answers a missing or unknown argument with the unknown
 * command message.
 */
package com.jallario.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/** Dispatch and tab completion of /empire, and /passiveincome's refusals. */
class CommandRulesTest extends ServerTestBase {
    private static final String INVALID = "[JallaRio] Unknown command. Use /empire help.";

    @Test
    void subcommandsMatchInAnyCaseAndOnlyTheFirstArgumentIsCompleted() {
        StandInPlayer player = join("Alex", 0);
        run(player, "empire STATS");
        assertTrue(player.getMessages().contains("[JallaRio] Your Empire"));
        // Completing the third word offers nothing, though set would fit.
        assertEquals(List.of(), server.tabComplete(player, "empire level s"));
    }

    @Test
    void passiveIncomeRefusesMissingOrUnknownArguments() {
        StandInPlayer player = join("Alex", 0);
        server.dispatch(player, "passiveincome");
        server.dispatch(player, "passiveincome nope");
        assertEquals(List.of(INVALID, INVALID), player.getMessages());
    }
}
