/*
 * Resolves jallario placeholders for one player, before and after the farm is owned.
 */
package com.jallario.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import me.clip.placeholderapi.PlaceholderAPI;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class PlaceholderRulesTest extends ServerTestBase {

    @Test
    void unknownPlaceholdersStayAndBusinessValuesFollowOwnership() {
        StandInPlayer player = join("Alex", 0);
        String text = "%jallario_nope% %jallario_business_level_farm% %jallario_business_income_farm% %jallario_Player_LEVEL%";
        // The unknown placeholder is left as typed, unowned farm values read 0, and the mixed-case
        // Player_LEVEL still resolves to level 1.
        assertEquals("%jallario_nope% 0 0 1", PlaceholderAPI.setPlaceholders(player, text));
        own(player, "farm", 2, 1, 0);
        // 1,818.95 equals 1,728 divided by 0.95, matching income level 2 with one speed level that
        // shortens the interval by five percent.
        assertEquals("%jallario_nope% 2 1,818.95 1", PlaceholderAPI.setPlaceholders(player, text));
    }
}
