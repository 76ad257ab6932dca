/*
 * Tests a Business's calculations with values set directly and no server running: compounding
 * income, the floored speed interval, upkeep with efficiency, per-level upgrade costs and the
 * all-maxed check.
 */
package com.jallario.plugin.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jallario.plugin.player.PlayerData;

import org.junit.jupiter.api.Test;

class BusinessTest {

    private final Business business = new Business("farm");

    @Test
    void incomeCompoundsAndIntervalIsFlooredAtATenthOfTheBase() {
        business.setBaseIncome(100);
        business.setIncomeUpgradeBoostPerLevel(0.2);
        business.setIncomeInterval(3600);
        business.setSpeedUpgradeReductionPerLevel(0.05);
        // 100 × 1.2³ = 172.8, so each income level multiplies the income by 1.2 rather than adding
        // 20 of the base.
        assertEquals(172.8, business.getIncome(3), 1e-9);
        // Each speed level removes 5% of the base interval: 3,600 × (1 − 0.5) = 1,800.
        assertEquals(1800, business.getEffectiveInterval(10), 1e-9);
        // Level 19 would leave 3,600 × 0.05 = 180, which is below the floor of a tenth of the
        // base, so 360 is returned.
        assertEquals(360, business.getEffectiveInterval(19), 1e-9);
    }

    @Test
    void upkeepFallsWithEfficiencyButNeverBelowZero() {
        business.setUpkeepEnabled(true);
        business.setUpkeepCostPerHour(20);
        business.setUpkeepInterval(1800);
        business.setEfficiencyUpgradeReductionPerLevel(0.07);
        // 20 × (1 − 0.7) = 6 per hour; a 1,800-second interval is half an hour, so 3 per interval.
        assertEquals(6.0, business.getEffectiveUpkeepPerHour(10), 1e-9);
        assertEquals(3.0, business.getUpkeepPerInterval(10), 1e-9);
        // Twenty levels would cut 140%, and the negative result is clamped to 0.
        assertEquals(0.0, business.getEffectiveUpkeepPerHour(20));
        business.setUpkeepEnabled(false);
        // With upkeep disabled, the per-interval charge is 0 whatever the cost settings.
        assertEquals(0.0, business.getUpkeepPerInterval(0));
    }

    @Test
    void upgradeCostsGrowPerLevelUntilTheMaxAndMaxedNeedsAllThree() {
        business.setIncomeUpgradeMaxLevel(3);
        business.setIncomeUpgradeCostBase(2000);
        business.setIncomeUpgradeCostMultiplier(1.5);
        business.setSpeedUpgradeMaxLevel(3);
        business.setSpeedUpgradeCostBase(2500);
        business.setSpeedUpgradeCostMultiplier(1.6);
        business.setEfficiencyUpgradeMaxLevel(3);
        business.setEfficiencyUpgradeCostBase(1500);
        business.setEfficiencyUpgradeCostMultiplier(1.4);
        // The cost of the next level is base × multiplier^current: 2,000 × 1.5² = 4,500, 2,500 ×
        // 1.6² = 6,400 and 1,500 × 1.4² = 2,940.
        assertEquals(4500, business.getIncomeUpgradeCost(2), 1e-9);
        assertEquals(6400, business.getSpeedUpgradeCost(2), 1e-9);
        assertEquals(2940, business.getEfficiencyUpgradeCost(2), 1e-9);
        // At the max level each cost method returns -1 instead of a price.
        assertEquals(-1, business.getIncomeUpgradeCost(3));
        assertEquals(-1, business.getSpeedUpgradeCost(3));
        assertEquals(-1, business.getEfficiencyUpgradeCost(3));
        // All three upgrades must be at their max; being one level short in any of them fails the
        // check.
        assertTrue(business.isAllUpgradesMaxed(owned(3, 3, 3)));
        assertFalse(business.isAllUpgradesMaxed(owned(2, 3, 3)));
        assertFalse(business.isAllUpgradesMaxed(owned(3, 2, 3)));
        assertFalse(business.isAllUpgradesMaxed(owned(3, 3, 2)));
    }

    private PlayerData.OwnedBusiness owned(int income, int speed, int efficiency) {
        PlayerData.OwnedBusiness owned = new PlayerData.OwnedBusiness("farm");
        owned.setIncomeUpgradeLevel(income);
        owned.setSpeedUpgradeLevel(speed);
        owned.setEfficiencyUpgradeLevel(efficiency);
        return owned;
    }
}
