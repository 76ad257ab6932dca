/*
 * Checks how business files load. A file holding only a name gets every other value from defaults,
 * and its id comes from the file name. Businesses whose files are gone are dropped on reload, and
 * an emptied business folder stays empty across a restart.
 */
package com.jallario.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.jallario.plugin.business.Business;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class BusinessLoaderRulesTest extends ServerTestBase {

    /**
     * Deletes every file in the plugin's businesses folder and returns the folder.
     */
    private File emptiedBusinessFolder() {
        File businesses = new File(folder, "plugins/JallaRio/businesses");
        for (File file : businesses.listFiles()) {
            file.delete();
        }
        return businesses;
    }

    @Test
    void aFileWithOnlyANameGetsEveryDefaultAndRemovedFilesAreDropped() throws IOException {
        Files.writeString(new File(emptiedBusinessFolder(), "shop.yml").toPath(), "name: Shop\n");
        server.dispatch(server.getConsole(), "empire reload");
        // Only shop remains, so the businesses loaded before the reload are gone.
        assertEquals(Set.of("shop"), plugin.getBusinessManager().getAllBusinesses().keySet());
        Business shop = plugin.getBusinessManager().getBusiness("shop");
        // Defaults in order: display name, material, slot, required level, unlock cost, base
        // income, income interval, offline income, upkeep on, upkeep per hour and upkeep interval.
        assertEquals(List.of("Shop", "STONE", 0, 1, 1000.0, 100.0, 3600L, true, true, 20.0, 3600L),
                List.of(shop.getDisplayName(), shop.getMaterial(), shop.getSlot(), shop.getRequiredLevel(),
                        shop.getUnlockCost(), shop.getBaseIncome(), shop.getIncomeInterval(), shop.isOfflineIncome(),
                        shop.isUpkeepEnabled(), shop.getUpkeepCostPerHour(), shop.getUpkeepInterval()));
        assertEquals(List.of(10, 2000.0, 1.5, 0.2, 10, 2500.0, 1.6, 0.05, 10, 1500.0, 1.4, 0.07),
                List.of(shop.getIncomeUpgradeMaxLevel(), shop.getIncomeUpgradeCostBase(),
                        shop.getIncomeUpgradeCostMultiplier(), shop.getIncomeUpgradeBoostPerLevel(),
                        shop.getSpeedUpgradeMaxLevel(), shop.getSpeedUpgradeCostBase(),
                        shop.getSpeedUpgradeCostMultiplier(), shop.getSpeedUpgradeReductionPerLevel(),
                        shop.getEfficiencyUpgradeMaxLevel(), shop.getEfficiencyUpgradeCostBase(),
                        shop.getEfficiencyUpgradeCostMultiplier(), shop.getEfficiencyUpgradeReductionPerLevel()));
        // By default no previous business is required.
        assertNull(shop.getRequiredPreviousBusinessId());
    }

    @Test
    void anEmptyBusinessFolderIsNotRefilled() throws IOException {
        File businesses = emptiedBusinessFolder();
        restart();
        // The restart writes no default business files into the empty folder, and no businesses
        // load.
        assertEquals(0, businesses.list().length);
        assertEquals(0, plugin.getBusinessManager().getAllBusinesses().size());
    }
}
