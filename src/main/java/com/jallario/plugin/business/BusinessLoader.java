/*
 * Reads business definitions from YAML files in the plugin's businesses folder into a map keyed by
 * file name without its .yml extension. On the first run, when the folder does not exist, it
 * creates the folder and copies ten bundled default files out of the plugin jar before reading.
 * Each missing key falls back to a fixed default, so a file with no keys still yields a complete
 * business.
 */
package com.jallario.plugin.business;

import com.jallario.plugin.JallaRio;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class BusinessLoader {

    private final JallaRio plugin;
    /**
     * Handed out by reference through getBusinesses, so callers see the same map that each reload
     * clears and refills.
     */
    private final Map<String, Business> businesses;

    public BusinessLoader(JallaRio plugin) {
        this.plugin = plugin;
        this.businesses = new HashMap<>();
    }

    public void loadBusinesses() {
        // Clearing first means a reload drops businesses whose files were removed.
        businesses.clear();

        File businessFolder = new File(plugin.getDataFolder(), "businesses");
        // Defaults are copied only when the folder is missing. An existing but empty folder leads
        // to the warning below and no businesses.
        if (!businessFolder.exists()) {
            businessFolder.mkdirs();
            saveDefaultBusinesses();
        }

        // listFiles returns null if the folder cannot be read, and that case is handled the same
        // as finding no .yml files.
        File[] files = businessFolder.listFiles((dir, name) -> name.endsWith(".yml"));
        if (files == null || files.length == 0) {
            plugin.getLogger().warning("No business files found!");
            return;
        }

        for (File file : files) {
            loadBusiness(file);
        }

        plugin.getLogger().info("Loaded " + businesses.size() + " businesses.");
    }

    private void loadBusiness(File file) {
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        // replace removes every ".yml" in the name, so farm.yml becomes the id farm.
        String businessId = file.getName().replace(".yml", "");

        Business business = new Business(businessId);
        business.setName(config.getString("name", businessId));
        business.setMaterial(config.getString("material", "STONE"));
        business.setSlot(config.getInt("slot", 0));
        business.setRequiredLevel(config.getInt("unlock.player-level", 1));
        business.setUnlockCost(config.getDouble("unlock.cost", 1000));
        business.setBaseIncome(config.getDouble("income.base", 100));
        business.setIncomeInterval(config.getLong("income.interval", 3600));
        business.setOfflineIncome(config.getBoolean("income.offline", true));

        business.setIncomeUpgradeMaxLevel(config.getInt("upgrades.income.max-level", 10));
        business.setIncomeUpgradeCostBase(config.getDouble("upgrades.income.cost-base", 2000));
        business.setIncomeUpgradeCostMultiplier(config.getDouble("upgrades.income.cost-multiplier", 1.5));
        business.setIncomeUpgradeBoostPerLevel(config.getDouble("upgrades.income.boost-per-level", 0.2));

        business.setSpeedUpgradeMaxLevel(config.getInt("upgrades.speed.max-level", 10));
        business.setSpeedUpgradeCostBase(config.getDouble("upgrades.speed.cost-base", 2500));
        business.setSpeedUpgradeCostMultiplier(config.getDouble("upgrades.speed.cost-multiplier", 1.6));
        business.setSpeedUpgradeReductionPerLevel(config.getDouble("upgrades.speed.reduction-per-level", 0.05));

        business.setEfficiencyUpgradeMaxLevel(config.getInt("upgrades.efficiency.max-level", 10));
        business.setEfficiencyUpgradeCostBase(config.getDouble("upgrades.efficiency.cost-base", 1500));
        business.setEfficiencyUpgradeCostMultiplier(config.getDouble("upgrades.efficiency.cost-multiplier", 1.4));
        business.setEfficiencyUpgradeReductionPerLevel(config.getDouble("upgrades.efficiency.reduction-per-level", 0.07));

        String prevBusiness = config.getString("required-previous-business", "");
        // An empty or absent value becomes null, meaning the business needs no prerequisite
        // business.
        business.setRequiredPreviousBusinessId(prevBusiness.isEmpty() ? null : prevBusiness);

        business.setUpkeepEnabled(config.getBoolean("upkeep.enabled", true));
        business.setUpkeepCostPerHour(config.getDouble("upkeep.cost-per-hour", 20));
        business.setUpkeepInterval(config.getLong("upkeep.interval", 3600));

        // Falls back to the name, which itself falls back to the id.
        business.setDisplayName(config.getString("visual.display-name", business.getName()));
        // An absent lore key gives an empty list rather than null.
        business.setLore(config.getStringList("visual.lore"));

        businesses.put(businessId, business);
    }

    private void saveDefaultBusinesses() {
        String[] businesses = {
                "farm", "mine", "fishery", "lumber_mill", "quarry",
                "bank", "casino", "laboratory", "trading_port", "dragon_farm"
        };

        for (String business : businesses) {
            // The false flag keeps any file already on disk from being overwritten. Each name must
            // exist as a resource under businesses/ in the jar.
            plugin.saveResource("businesses/" + business + ".yml", false);
        }
    }

    public Map<String, Business> getBusinesses() {
        return businesses;
    }

    public Business getBusiness(String id) {
        return businesses.get(id);
    }
}
