/*
 * Applies the rules for buying and upgrading businesses, using the definitions held by a
 * BusinessLoader, the player's PlayerData and the plugin's economy hook. Purchases and upgrades
 * run a chain of checks. Each failed check sends a language message and returns false, and player
 * data changes only after the withdrawal succeeds. The hourly totals walk the player's
 * owned-business map and look up each id in the loaded definitions. Definitions are loaded in the
 * constructor and again on reload, so every lookup sees the most recent load.
 */
package com.jallario.plugin.business;

import com.jallario.plugin.JallaRio;
import com.jallario.plugin.player.PlayerData;
import com.jallario.plugin.util.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class BusinessManager {

    private final JallaRio plugin;
    private final BusinessLoader loader;

    public BusinessManager(JallaRio plugin) {
        this.plugin = plugin;
        this.loader = new BusinessLoader(plugin);
        // Loading here means getBusiness and the totals work as soon as the manager is built, with
        // no separate init call.
        loader.loadBusinesses();
    }

    public void reload() {
        // Owned entries whose id no longer resolves after a reload are not removed. The totals
        // loops below simply skip them.
        loader.loadBusinesses();
    }

    public Map<String, Business> getAllBusinesses() {
        return loader.getBusinesses();
    }

    public Business getBusiness(String id) {
        return loader.getBusiness(id);
    }

    public boolean purchaseBusiness(Player player, String businessId) {
        // An unknown id returns false with no message to the player. The checks run in order:
        // ownership, level, prerequisite business, balance, then the withdrawal itself.
        Business business = getBusiness(businessId);
        if (business == null) return false;

        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());

        // Check already owned
        if (data.ownsBusiness(businessId)) {
            player.sendMessage(plugin.getLanguageManager().getMessage("business.already-owned"));
            return false;
        }

        // Check level requirement
        if (data.getLevel() < business.getRequiredLevel()) {
            Map<String, String> replacements = new HashMap<>();
            replacements.put("level", String.valueOf(business.getRequiredLevel()));
            player.sendMessage(plugin.getLanguageManager().getMessage("business.locked", replacements));
            return false;
        }

        // Check previous business requirement (SEQUENTIAL UNLOCKING)
        String requiredPrevious = business.getRequiredPreviousBusinessId();
        // A null prerequisite means the business has no sequential requirement, and the whole
        // block is skipped.
        if (requiredPrevious != null) {
            // previousBusiness may be null if the prerequisite id is not defined. In that case the
            // message falls back to the raw id and the maxed check is skipped, so owning it is
            // enough.
            Business previousBusiness = getBusiness(requiredPrevious);
            
            // Player must own the required previous business
            if (!data.ownsBusiness(requiredPrevious)) {
                Map<String, String> replacements = new HashMap<>();
                replacements.put("business", previousBusiness != null ? previousBusiness.getName() : requiredPrevious);
                player.sendMessage(plugin.getLanguageManager().getMessage("business.previous-not-owned", replacements));
                return false;
            }

            // Previous business must be fully upgraded
            if (previousBusiness != null && !previousBusiness.isAllUpgradesMaxed(data.getBusiness(requiredPrevious))) {
                Map<String, String> replacements = new HashMap<>();
                replacements.put("business", previousBusiness.getName());
                player.sendMessage(plugin.getLanguageManager().getMessage("business.previous-not-maxed", replacements));
                return false;
            }
        }

        // Check balance
        if (!plugin.getEconomyHook().has(player, business.getUnlockCost())) {
            Map<String, String> replacements = new HashMap<>();
            // Shows the shortfall rather than the full price. For example, cost 5000 with balance
            // 3200 reports 1800.
            replacements.put("amount", MessageUtil.formatMoney(business.getUnlockCost() - plugin.getEconomyHook().getBalance(player)));
            player.sendMessage(plugin.getLanguageManager().getMessage("economy.insufficient-funds", replacements));
            return false;
        }

        // Deduct money
        if (plugin.getEconomyHook().withdraw(player, business.getUnlockCost())) {
            // Add business
            data.addBusiness(businessId, new PlayerData.OwnedBusiness(businessId));
            
            Map<String, String> replacements = new HashMap<>();
            replacements.put("business", business.getName());
            player.sendMessage(plugin.getLanguageManager().getMessage("business.purchased", replacements));
            return true;
        } else {
            // Reached when has() passed but the withdrawal itself was refused, so nothing is
            // added.
            player.sendMessage(plugin.getLanguageManager().getMessage("economy.transaction-failed"));
        }

        return false;
    }

    public boolean upgradeIncome(Player player, String businessId) {
        // All three public upgrade entry points share performUpgrade and differ only in the
        // UpgradeType passed.
        return performUpgrade(player, businessId, UpgradeType.INCOME);
    }

    public boolean upgradeSpeed(Player player, String businessId) {
        return performUpgrade(player, businessId, UpgradeType.SPEED);
    }

    public boolean upgradeEfficiency(Player player, String businessId) {
        return performUpgrade(player, businessId, UpgradeType.EFFICIENCY);
    }

    /**
     * Selects which level, maximum and cost performUpgrade reads and which level it writes back.
     */
    private enum UpgradeType {
        INCOME, SPEED, EFFICIENCY
    }

    private boolean performUpgrade(Player player, String businessId, UpgradeType type) {
        // Cost is priced at the current level, before the increment. For example, income level 2
        // with max 5 charges getIncomeUpgradeCost(2), stores level 3, and reports 3.
        Business business = getBusiness(businessId);
        if (business == null) return false;

        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());
        if (!data.ownsBusiness(businessId)) {
            player.sendMessage(plugin.getLanguageManager().getMessage("business.no-business"));
            return false;
        }

        PlayerData.OwnedBusiness owned = data.getBusiness(businessId);
        int currentLevel;
        int maxLevel;
        double cost;

        switch (type) {
            case INCOME:
                currentLevel = owned.getIncomeUpgradeLevel();
                maxLevel = business.getIncomeUpgradeMaxLevel();
                cost = business.getIncomeUpgradeCost(currentLevel);
                break;
            case SPEED:
                currentLevel = owned.getSpeedUpgradeLevel();
                maxLevel = business.getSpeedUpgradeMaxLevel();
                cost = business.getSpeedUpgradeCost(currentLevel);
                break;
            // With three enum values, default is reached only by EFFICIENCY.
            default:
                currentLevel = owned.getEfficiencyUpgradeLevel();
                maxLevel = business.getEfficiencyUpgradeMaxLevel();
                cost = business.getEfficiencyUpgradeCost(currentLevel);
                break;
        }

        // Using >= also blocks a stored level that is already above the configured maximum.
        if (currentLevel >= maxLevel) {
            player.sendMessage(plugin.getLanguageManager().getMessage("business.max-level"));
            return false;
        }

        if (!plugin.getEconomyHook().has(player, cost)) {
            // Unlike purchaseBusiness, an upgrade the player cannot afford reports upgrade-failed
            // with no shortfall amount.
            player.sendMessage(plugin.getLanguageManager().getMessage("business.upgrade-failed"));
            return false;
        }

        if (plugin.getEconomyHook().withdraw(player, cost)) {
            // This switch must mirror the one above so the level written back is the same one that
            // was priced.
            switch (type) {
                case INCOME:
                    owned.setIncomeUpgradeLevel(currentLevel + 1);
                    break;
                case SPEED:
                    owned.setSpeedUpgradeLevel(currentLevel + 1);
                    break;
                default:
                    owned.setEfficiencyUpgradeLevel(currentLevel + 1);
                    break;
            }

            Map<String, String> replacements = new HashMap<>();
            replacements.put("business", business.getName());
            replacements.put("level", String.valueOf(currentLevel + 1));
            player.sendMessage(plugin.getLanguageManager().getMessage("business.upgraded", replacements));
            return true;
        } else {
            player.sendMessage(plugin.getLanguageManager().getMessage("economy.transaction-failed"));
        }

        return false;
    }

    /**
     * Calculates total hourly income from all active owned businesses.
     */
    public double getTotalIncomePerHour(PlayerData data) {
        // An empty map gives 0. Income depends on both the income and speed upgrade levels, and
        // inactive or undefined businesses add nothing.
        double total = 0;
        for (Map.Entry<String, PlayerData.OwnedBusiness> entry : data.getOwnedBusinesses().entrySet()) {
            Business biz = getBusiness(entry.getKey());
            PlayerData.OwnedBusiness owned = entry.getValue();
            if (biz != null && owned.isActive()) {
                total += biz.getIncomePerHour(
                        owned.getIncomeUpgradeLevel(),
                        owned.getSpeedUpgradeLevel()
                );
            }
        }
        return total;
    }

    /**
     * Calculates total hourly upkeep from all active owned businesses.
     */
    public double getTotalUpkeepPerHour(PlayerData data) {
        // Only the efficiency upgrade level feeds into upkeep. Inactive or undefined businesses
        // add nothing.
        double total = 0;
        for (Map.Entry<String, PlayerData.OwnedBusiness> entry : data.getOwnedBusinesses().entrySet()) {
            Business biz = getBusiness(entry.getKey());
            PlayerData.OwnedBusiness owned = entry.getValue();
            if (biz != null && owned.isActive()) {
                total += biz.getEffectiveUpkeepPerHour(owned.getEfficiencyUpgradeLevel());
            }
        }
        return total;
    }

    // ========== DEPRECATED METHODS ==========
    
    /**
     * @deprecated Use {@link #getTotalIncomePerHour(PlayerData)} instead
     */
    @Deprecated
    public double getTotalIncome(PlayerData data) {
        // Pure delegation, so both names always return the same value.
        return getTotalIncomePerHour(data);
    }

    /**
     * @deprecated Use {@link #getTotalUpkeepPerHour(PlayerData)} instead
     */
    @Deprecated
    public double getTotalUpkeep(PlayerData data) {
        return getTotalUpkeepPerHour(data);
    }
}
