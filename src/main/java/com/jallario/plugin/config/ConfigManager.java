/*
 * Reads settings from the plugin's config file into typed fields, and Lombok's class-level @Getter
 * exposes each field. The constructor writes the bundled default config when none exists, then
 * calls reload, which rereads the file and refreshes every cached field. Values fetched from the
 * getters before a reload keep their old numbers. GUI titles, sizes and level targets are read
 * from the live configuration on each call instead of being cached.
 */
package com.jallario.plugin.config;

import com.jallario.plugin.JallaRio;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

@Getter
public class ConfigManager {

    private final JallaRio plugin;
    private FileConfiguration config;

    private long incomeInterval;
    private int maxBusinessLevel;
    private long saveInterval;
    private boolean offlineIncome;
    private boolean debug;

    private double dailyBoostMultiplier;
    private long dailyBoostDuration;
    private double goldenHourMultiplier;
    private long goldenHourDuration;

    private double leaderboardBonus;
    private int leaderboardDisplayCount;
    private long leaderboardUpdateInterval;

    public ConfigManager(JallaRio plugin) {
        this.plugin = plugin;
        // Runs before reload so that reloadConfig finds a file on first start.
        plugin.saveDefaultConfig();
        reload();
    }

    public void reload() {
        plugin.reloadConfig();
        // The config field must be refreshed before loadValues, which reads only from it.
        this.config = plugin.getConfig();
        loadValues();
    }

    /**
     * Each lookup supplies the value used when the key is absent, so a missing
     * settings.income-interval gives 3600. No unit conversion happens here; callers decide what
     * the longs mean.
     */
    private void loadValues() {
        this.incomeInterval = config.getLong("settings.income-interval", 3600);
        this.maxBusinessLevel = config.getInt("settings.max-business-level", 10);
        this.saveInterval = config.getLong("settings.save-interval", 6000);
        this.offlineIncome = config.getBoolean("settings.offline-income", true);
        this.debug = config.getBoolean("settings.debug", false);

        this.dailyBoostMultiplier = config.getDouble("boosts.daily-bonus.multiplier", 2.0);
        this.dailyBoostDuration = config.getLong("boosts.daily-bonus.duration", 3600);
        this.goldenHourMultiplier = config.getDouble("boosts.golden-hour.multiplier", 2.0);
        this.goldenHourDuration = config.getLong("boosts.golden-hour.duration", 3600);

        this.leaderboardBonus = config.getDouble("leaderboard.top-player-bonus", 1.1);
        this.leaderboardDisplayCount = config.getInt("leaderboard.display-count", 10);
        this.leaderboardUpdateInterval = config.getLong("leaderboard.update-interval", 1200);
    }

    public String getGuiTitle(String key) {
        // The key is placed into a dotted path, so key "shop" reads gui.shop.title. A missing
        // title gives an empty string, and a missing size gives 27.
        return config.getString("gui." + key + ".title", "");
    }

    public int getGuiSize(String key) {
        return config.getInt("gui." + key + ".size", 27);
    }

    public Map<Integer, Double> getLevelTargets() {
        Map<Integer, Double> targets = new HashMap<>();
        // Only direct children of leveling.level-targets are read, and each key is parsed as a
        // level, so "5: 10000.0" maps 5 to 10000.0. Non-numeric keys are skipped by the catch, and
        // a missing section gives an empty map.
        ConfigurationSection section = config.getConfigurationSection("leveling.level-targets");
        if (section != null) {
            for (String key : section.getKeys(false)) {
                try {
                    int level = Integer.parseInt(key);
                    double amount = section.getDouble(key);
                    targets.put(level, amount);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return targets;
    }
}
