/*
 * Checks that config.yml keeps only level targets with integer keys and fills every other setting
 * from defaults when the file holds nothing else.
 */
package com.jallario.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jallario.plugin.config.ConfigManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ConfigRulesTest extends ServerTestBase {

    @Test
    void levelTargetsSkipNonIntegerKeysAndMissingKeysGetDefaults() throws IOException {
        // The file holds only level targets; max and 2.5 are not integers.
        Files.writeString(new File(folder, "plugins/JallaRio/config.yml").toPath(),
                "leveling:\n  level-targets:\n    1: 500\n    max: 900\n    2.5: 700\n    3: 8000\n");
        server.dispatch(server.getConsole(), "empire reload");
        ConfigManager config = plugin.getConfigManager();
        // Only keys 1 and 3 remain, with their targets as doubles.
        assertEquals(Map.of(1, 500.0, 3, 8000.0), config.getLevelTargets());
        // Every other value comes from its default, including an empty main GUI title and a main
        // GUI size of 27 slots.
        assertEquals(List.of(3600L, 10, 6000L, true, false, 2.0, 3600L, 2.0, 3600L, 1.1, 10, 1200L, "", 27),
                List.of(config.getIncomeInterval(), config.getMaxBusinessLevel(), config.getSaveInterval(),
                        config.isOfflineIncome(), config.isDebug(), config.getDailyBoostMultiplier(),
                        config.getDailyBoostDuration(), config.getGoldenHourMultiplier(),
                        config.getGoldenHourDuration(), config.getLeaderboardBonus(),
                        config.getLeaderboardDisplayCount(), config.getLeaderboardUpdateInterval(),
                        config.getGuiTitle("main"), config.getGuiSize("main")));
    }
}
