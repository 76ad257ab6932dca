/*
 * Checks that overdue upkeep is charged once per check through the server's ticks, and that a
 * business whose upkeep cannot be paid is stopped.
 */
package com.jallario.plugin.income;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jallario.plugin.ServerTestBase;
import com.jallario.plugin.player.PlayerData;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class UpkeepSchedulerTest extends ServerTestBase {

    @Test
    void dueUpkeepIsChargedOnceAndUnpaidUpkeepStopsTheBusiness() {
        StandInPlayer player = join("Ann", 10);
        long due = System.currentTimeMillis() - 3 * 3_600_000L;
        // Efficiency 10 cuts the farm's hourly upkeep to $1.50, which the $10 balance covers; 8.5
        // afterwards shows that three overdue hours were charged as one.
        PlayerData.OwnedBusiness farm = own(player, "farm", 0, 0, 10);
        farm.setLastUpkeepTime(due);
        PlayerData.OwnedBusiness mine = own(player, "mine", 0, 0, 0);
        mine.setLastUpkeepTime(due);
        long before = System.currentTimeMillis();
        server.tick(60);
        assertEquals(8.5, balance(player), 1e-9);
        // The upkeep time is reset to the time of the check rather than moved forward by one
        // interval, so later ticks find nothing due.
        assertTrue(farm.getLastUpkeepTime() >= before);
        // The mine cannot be paid from the remaining balance, so it is marked inactive and the
        // player is told.
        assertFalse(mine.isActive());
        assertTrue(player.getMessages().contains("[JallaRio] You couldn't pay the upkeep of Mine; it has stopped."));
        // A further check leaves the balance unchanged: the farm is not charged twice, and the
        // stopped mine is not charged.
        server.tick(20);
        assertEquals(8.5, balance(player), 1e-9);
    }
}
