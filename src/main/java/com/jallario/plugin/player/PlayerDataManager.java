/*
 * Loads, caches and saves per-player data. On first request, getPlayerData fills the in-memory map
 * from the player's YAML file, or with fresh data when there is none. savePlayerData writes one
 * entry back, saveAll writes every cached entry, and unloadPlayerData writes an entry and then
 * drops it. computeIfAbsent on the concurrent map loads each UUID at most once while it stays
 * cached.
 */
package com.jallario.plugin.player;

import com.jallario.plugin.JallaRio;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps player data in memory while it is used, and in one YAML file per player under
 * playerdata/ in the plugin folder.
 */
public class PlayerDataManager {

    private final JallaRio plugin;
    private final File dataFolder;
    /**
     * Cache keyed by player UUID; an entry stays until unloadPlayerData removes it.
     */
    private final Map<UUID, PlayerData> loadedData = new ConcurrentHashMap<>();

    public PlayerDataManager(JallaRio plugin) {
        this.plugin = plugin;
        this.dataFolder = new File(plugin.getDataFolder(), "playerdata");
        // Creates playerdata/ and any missing parents; a folder that already exists is left as is.
        dataFolder.mkdirs();
    }

    /**
     * Never null: the loaded data, else the player's saved data, else new data for the player.
     */
    public PlayerData getPlayerData(UUID uuid) {
        return loadedData.computeIfAbsent(uuid, this::loadPlayerData);
    }

    private File getFile(UUID uuid) {
        // Files are named by UUID, so a player who changes name keeps the same file.
        return new File(dataFolder, uuid + ".yml");
    }

    private PlayerData loadPlayerData(UUID uuid) {
        // Starts from new data carrying the server's last known name, so a missing file yields a
        // fresh record.
        PlayerData data = new PlayerData(uuid, Bukkit.getOfflinePlayer(uuid).getName());
        File file = getFile(uuid);
        if (!file.exists()) {
            return data;
        }

        // Each read below falls back to the starting value or a fixed default when its key is
        // absent, so partial or hand-edited files still load; for example, a file without level
        // loads at level 1.
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        data.setName(config.getString("name", data.getName()));
        data.setLevel(config.getInt("level", 1));
        data.setLastLogin(config.getLong("last-login", data.getLastLogin()));
        data.setLastIncomeCollection(config.getLong("last-income-collection", data.getLastIncomeCollection()));
        data.setDailyBoostActive(config.getBoolean("daily-boost.active", false));
        data.setDailyBoostEnd(config.getLong("daily-boost.end", 0));
        data.setTotalEarnings(config.getDouble("total-earnings", 0));
        data.setNotificationsEnabled(config.getBoolean("settings.notifications", true));
        data.setSoundsEnabled(config.getBoolean("settings.sounds", true));

        ConfigurationSection businesses = config.getConfigurationSection("businesses");
        if (businesses != null) {
            // Each child key of businesses is a business id; a business saved without an active
            // flag loads as active, and missing upgrade levels load as 0.
            for (String id : businesses.getKeys(false)) {
                PlayerData.OwnedBusiness owned = new PlayerData.OwnedBusiness(id);
                owned.setActive(businesses.getBoolean(id + ".active", true));
                owned.setPurchaseTime(businesses.getLong(id + ".purchase-time", owned.getPurchaseTime()));
                owned.setLastIncomeTime(businesses.getLong(id + ".last-income-time", owned.getLastIncomeTime()));
                owned.setLastUpkeepTime(businesses.getLong(id + ".last-upkeep-time", owned.getLastUpkeepTime()));
                owned.setIncomeUpgradeLevel(businesses.getInt(id + ".income-level", 0));
                owned.setSpeedUpgradeLevel(businesses.getInt(id + ".speed-level", 0));
                owned.setEfficiencyUpgradeLevel(businesses.getInt(id + ".efficiency-level", 0));
                data.addBusiness(id, owned);
            }
        }

        ConfigurationSection income = config.getConfigurationSection("accumulated-income");
        if (income != null) {
            for (String id : income.getKeys(false)) {
                // Income waiting to be collected, per business id, put into the data's own map.
                data.getAccumulatedIncome().put(id, income.getDouble(id));
            }
        }
        return data;
    }

    public void savePlayerData(PlayerData data) {
        // A fresh configuration is filled instead of the old file being loaded, so anything no
        // longer in the data, such as a business removed from it, disappears from the file on
        // save.
        FileConfiguration config = new YamlConfiguration();
        config.set("name", data.getName());
        config.set("level", data.getLevel());
        config.set("last-login", data.getLastLogin());
        config.set("last-income-collection", data.getLastIncomeCollection());
        config.set("daily-boost.active", data.isDailyBoostActive());
        config.set("daily-boost.end", data.getDailyBoostEnd());
        config.set("total-earnings", data.getTotalEarnings());
        config.set("settings.notifications", data.isNotificationsEnabled());
        config.set("settings.sounds", data.isSoundsEnabled());

        for (PlayerData.OwnedBusiness owned : data.getOwnedBusinesses().values()) {
            String path = "businesses." + owned.getBusinessId();
            config.set(path + ".active", owned.isActive());
            config.set(path + ".purchase-time", owned.getPurchaseTime());
            config.set(path + ".last-income-time", owned.getLastIncomeTime());
            config.set(path + ".last-upkeep-time", owned.getLastUpkeepTime());
            config.set(path + ".income-level", owned.getIncomeUpgradeLevel());
            config.set(path + ".speed-level", owned.getSpeedUpgradeLevel());
            config.set(path + ".efficiency-level", owned.getEfficiencyUpgradeLevel());
        }
        // Written as accumulated-income.<id>, the layout loadPlayerData reads back.
        data.getAccumulatedIncome().forEach((id, amount) -> config.set("accumulated-income." + id, amount));

        try {
            config.save(getFile(data.getUuid()));
        } catch (IOException e) {
            // A failed write is logged and not rethrown, so saveAll goes on with the next player.
            plugin.getLogger().log(Level.SEVERE, "Could not save data of " + data.getName(), e);
        }
    }

    public void saveAll() {
        loadedData.values().forEach(this::savePlayerData);
    }

    /**
     * Saves the player's data, then drops it from memory.
     */
    public void unloadPlayerData(UUID uuid) {
        // Removed before saving, so an unknown or already unloaded UUID does nothing and writes no
        // file.
        PlayerData data = loadedData.remove(uuid);
        if (data != null) {
            savePlayerData(data);
        }
    }
}
