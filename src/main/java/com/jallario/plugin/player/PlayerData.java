/*
 * Holds one player's progress: owned businesses keyed by business id, uncollected income per
 * business, lifetime earnings that drive a level from 1 to 10, an optional daily boost, and
 * message and sound settings. Lombok generates the plain getters and setters. Income is added per
 * business, summed for totals, and cleared per business on collection.
 */
package com.jallario.plugin.player;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PlayerData {
    private UUID uuid;
    private String name;
    private int level;
    private long lastLogin;
    private long lastIncomeCollection;
    /**
     * Maps a business id to the player's record of that business.
     */
    private Map<String, OwnedBusiness> ownedBusinesses;
    /**
     * Maps a business id to income earned but not yet collected.
     */
    private Map<String, Double> accumulatedIncome;
    private boolean dailyBoostActive;
    private long dailyBoostEnd;
    private double totalEarnings;
    private boolean notificationsEnabled;
    private boolean soundsEnabled;

    public PlayerData(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
        // A new player starts at level 1 with no businesses, no boost, and notifications and
        // sounds turned on.
        this.level = 1;
        this.lastLogin = System.currentTimeMillis();
        this.lastIncomeCollection = System.currentTimeMillis();
        this.ownedBusinesses = new HashMap<>();
        this.accumulatedIncome = new HashMap<>();
        this.dailyBoostActive = false;
        this.dailyBoostEnd = 0;
        this.totalEarnings = 0.0;
        this.notificationsEnabled = true;
        this.soundsEnabled = true;
    }

    public boolean ownsBusiness(String businessId) {
        return ownedBusinesses.containsKey(businessId);
    }

    public OwnedBusiness getBusiness(String businessId) {
        return ownedBusinesses.get(businessId);
    }

    public void addBusiness(String businessId, OwnedBusiness business) {
        // Adding the same id again replaces the earlier record.
        ownedBusinesses.put(businessId, business);
    }

    // Written out because the overload below keeps Lombok from generating it
    public Map<String, Double> getAccumulatedIncome() {
        return accumulatedIncome;
    }

    public double getAccumulatedIncome(String businessId) {
        // A business with no entry counts as 0.0.
        return accumulatedIncome.getOrDefault(businessId, 0.0);
    }

    public void addAccumulatedIncome(String businessId, double amount) {
        accumulatedIncome.put(businessId, getAccumulatedIncome(businessId) + amount);
    }

    public void clearAccumulatedIncome(String businessId) {
        // Clearing keeps the key with 0.0 instead of removing it, so the business still shows in
        // the map.
        accumulatedIncome.put(businessId, 0.0);
    }

    public double getTotalAccumulatedIncome() {
        // An empty map sums to 0.0.
        return accumulatedIncome.values().stream().mapToDouble(Double::doubleValue).sum();
    }

    /**
     * Each reached threshold for levels 1 to 9 raises the level by one, and the walk stops at the
     * first missing or unmet threshold. With {1:100, 2:500, 3:2000} and 600 earned, levels 1 and 2
     * pass, level 3 fails, and the result is 3.
     */
    public void addTotalEarnings(double amount, Map<Integer, Double> levelProgression) {
        this.totalEarnings += amount;
        int newLevel = 1;
        for (int l = 1; l <= 9; l++) {
            Double req = levelProgression.get(l);
            if (req != null && totalEarnings >= req) newLevel = l + 1; else break;
        }
        newLevel = Math.min(newLevel, 10);
        // The level only ever rises; a lower computed level, for example after thresholds change,
        // is ignored.
        if (newLevel > this.level) this.level = newLevel;
    }

    @Getter
    @Setter
    public static class OwnedBusiness {
        private String businessId;
        private boolean active;
        private long purchaseTime;
        private long lastIncomeTime;
        private long lastUpkeepTime;
        private int incomeUpgradeLevel;
        private int speedUpgradeLevel;
        private int efficiencyUpgradeLevel;

        public OwnedBusiness(String businessId) {
            this.businessId = businessId;
            this.incomeUpgradeLevel = 0;
            this.speedUpgradeLevel = 0;
            this.efficiencyUpgradeLevel = 0;
            this.active = true;
            this.purchaseTime = System.currentTimeMillis();
            this.lastIncomeTime = System.currentTimeMillis();
            this.lastUpkeepTime = System.currentTimeMillis();
        }
    }
}
