/*
 * Holds one business type's settings and turns them into numbers. Income per payout grows by a
 * compound percentage per income level, and the payout interval shrinks linearly per speed level
 * down to a floor. Upkeep shrinks linearly per efficiency level down to zero, and each upgrade
 * costs a base times a multiplier raised to the current level. Intervals are in seconds, since the
 * per-hour conversions divide by 3600.
 */
package com.jallario.plugin.business;

import com.jallario.plugin.player.PlayerData;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Business {

    private String id;
    private String name;
    private String material;
    private int slot;
    private int requiredLevel;
    private double unlockCost;
    private double baseIncome;
    private long incomeInterval;
    private boolean offlineIncome;

    // Income Upgrade
    private int incomeUpgradeMaxLevel;
    private double incomeUpgradeCostBase;
    private double incomeUpgradeCostMultiplier;
    private double incomeUpgradeBoostPerLevel;

    // Speed Upgrade
    private int speedUpgradeMaxLevel;
    private double speedUpgradeCostBase;
    private double speedUpgradeCostMultiplier;
    private double speedUpgradeReductionPerLevel;

    // Efficiency Upgrade
    private int efficiencyUpgradeMaxLevel;
    private double efficiencyUpgradeCostBase;
    private double efficiencyUpgradeCostMultiplier;
    private double efficiencyUpgradeReductionPerLevel;

    // Requirements
    private String requiredPreviousBusinessId;

    // Upkeep
    private boolean upkeepEnabled;
    private double upkeepCostPerHour;
    private long upkeepInterval;

    // Visual
    private String displayName;
    private List<String> lore;

    public Business(String id) {
        this.id = id;
    }

    public double getIncome(int level) {
        // Compounded per level: base 100 with boost 0.2 at level 2 gives 100 × 1.2² = 144.
        return baseIncome * Math.pow(1 + incomeUpgradeBoostPerLevel, level);
    }

    public double getEffectiveInterval(int speedLevel) {
        double speedReduction = speedUpgradeReductionPerLevel * speedLevel;
        // The factor never drops below 0.1. With an interval of 3600 and 0.05 per level, level 10
        // gives 3600 × 0.5 = 1800, while level 20 would reach 0 and is held at 360.
        return incomeInterval * Math.max(0.1, 1.0 - speedReduction);
    }

    public double getIncomePerHour(int incomeLevel, int speedLevel) {
        double incomePerInterval = getIncome(incomeLevel);
        // Payouts per hour times payout size: 144 every 1800 seconds is 2 × 144 = 288 per hour.
        double intervalPerHour = 3600.0 / getEffectiveInterval(speedLevel);
        return incomePerInterval * intervalPerHour;
    }

    public double getEffectiveUpkeepPerHour(int efficiencyLevel) {
        if (!upkeepEnabled) {
            return 0.0;
        }

        double efficiencyReduction = efficiencyUpgradeReductionPerLevel * efficiencyLevel;

        // The factor is clamped at zero, so efficiency can remove upkeep entirely but never make
        // it negative. For example, 20 per hour at 0.07 × 10 = 0.7 leaves 6 per hour.
        return upkeepCostPerHour * Math.max(0.0, 1.0 - efficiencyReduction);
    }

    public double getUpkeepPerInterval(int efficiencyLevel) {
        double upkeepPerHour = getEffectiveUpkeepPerHour(efficiencyLevel);
        // Scales the hourly figure to one upkeep interval: 6 per hour over 1800 seconds is 3.
        return upkeepPerHour * (upkeepInterval / 3600.0);
    }

    public double getIncomeUpgradeCost(int currentLevel) {
        // -1 marks a maxed upgrade, so callers must check for it before charging. Below the cap,
        // base 2000 with multiplier 1.5 at level 2 costs 2000 × 1.5² = 4500.
        if (currentLevel >= incomeUpgradeMaxLevel) {
            return -1;
        }
        return incomeUpgradeCostBase * Math.pow(incomeUpgradeCostMultiplier, currentLevel);
    }

    public double getSpeedUpgradeCost(int currentLevel) {
        if (currentLevel >= speedUpgradeMaxLevel) {
            return -1;
        }
        return speedUpgradeCostBase * Math.pow(speedUpgradeCostMultiplier, currentLevel);
    }

    public double getEfficiencyUpgradeCost(int currentLevel) {
        if (currentLevel >= efficiencyUpgradeMaxLevel) {
            return -1;
        }
        return efficiencyUpgradeCostBase * Math.pow(efficiencyUpgradeCostMultiplier, currentLevel);
    }

    public boolean isAllUpgradesMaxed(PlayerData.OwnedBusiness owned) {
        return owned.getIncomeUpgradeLevel() >= incomeUpgradeMaxLevel
                && owned.getSpeedUpgradeLevel() >= speedUpgradeMaxLevel
                && owned.getEfficiencyUpgradeLevel() >= efficiencyUpgradeMaxLevel;
    }
}
