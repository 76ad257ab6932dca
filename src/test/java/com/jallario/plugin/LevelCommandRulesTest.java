/*
 * Drives the /empire level command through the server's dispatcher, checking each refusal message
 * in order and that a player who has played before can have their level set while offline.
 */
package com.jallario.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class LevelCommandRulesTest extends ServerTestBase {

    @Test
    void badRequestsAreRefusedWithTheirMessage() {
        StandInPlayer player = join("Alex", 0);
        // Sent before the player is made operator, so it gets the permission refusal and the level
        // stays at its starting value of 1.
        server.dispatch(player, "empire level set Alex 5");
        server.setOp(player, true);
        // One refusal each, in this order: missing amount, a name that never joined, a non-numeric
        // amount, zero (the amount must be positive), and an unknown sub-command.
        for (String command : List.of("empire level set Alex", "empire level set Ghost 5", "empire level set Alex x",
                "empire level set Alex 0", "empire level raise Alex 5")) {
            server.dispatch(player, command);
        }
        String usage = "[JallaRio] Usage: /empire level <set|add> <player> <amount>";
        String number = "[JallaRio] The amount must be a positive whole number.";
        assertEquals(List.of("[JallaRio] You don't have permission to do that.", usage,
                "[JallaRio] That player has never played here.", number, number, usage), player.getMessages());
        assertEquals(1, data(player).getLevel());
    }

    @Test
    void anOfflinePlayerWhoPlayedBeforeIsAccepted() {
        // Joining then quitting makes Bob known to the server as having played, while he is
        // offline when the command runs.
        server.quit(join("Bob", 0));
        StandInPlayer admin = join("Admin", 0);
        server.setOp(admin, true);
        run(admin, "empire level set Bob 3");
        assertEquals(List.of("[JallaRio] Set Bob's level to 3."), admin.getMessages());
        // Rejoining brings Bob's data back, showing the level set while he was offline was kept.
        assertEquals(3, data(join("Bob", 0)).getLevel());
    }
}
