/*
 * Tests level progress in PlayerData: earnings add to a running total, and the level rises while
 * the target for the current level is present and met.
 */
package com.jallario.plugin.player;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class PlayerDataTest {

    private final PlayerData data = new PlayerData(UUID.randomUUID(), "Ann");

    @Test
    void levelScanStopsAtTheFirstMissingOrUnmetTarget() {
        Map<Integer, Double> targets = Map.of(1, 100.0, 2, 500.0, 4, 1000.0);
        // 300 meets level 1's target of 100 but not level 2's 500, so the level becomes 2.
        data.addTotalEarnings(300, targets);
        assertEquals(2, data.getLevel());
        // The total of 5,300 meets 500 and reaches level 3, which has no target, so the scan stops
        // there even though level 4's 1,000 is met.
        data.addTotalEarnings(5000, targets);
        assertEquals(3, data.getLevel());
        assertEquals(5300, data.getTotalEarnings());
    }

    @Test
    void levelIsCappedAtTenAndNeverLowered() {
        Map<Integer, Double> targets = new HashMap<>();
        for (int level = 1; level <= 12; level++) {
            targets.put(level, 0.0);
        }
        // Every target is zero, yet the level stops at 10.
        data.addTotalEarnings(1, targets);
        assertEquals(10, data.getLevel());
        // A stricter target map does not lower a level already earned.
        data.addTotalEarnings(1, Map.of(1, 1.0));
        assertEquals(10, data.getLevel());
    }
}
