/*
 * A repeating task that credits business income to online players. generateOfflineIncome applies
 * the same calculation for callers outside the task. For each active owned business, it counts
 * whole intervals since lastIncomeTime and adds income times that count to the player's
 * accumulated income. It then moves lastIncomeTime forward by exactly those intervals, so leftover
 * time carries into the next run. run measures what was added by comparing the accumulated totals
 * before and after, and notifies only then.
 */
package com.jallario.plugin.income;

import com.jallario.plugin.JallaRio;
import com.jallario.plugin.business.Business;
import com.cryptomorin.xseries.XSound;
import com.jallario.plugin.player.PlayerData;
import com.jallario.plugin.util.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class IncomeScheduler extends BukkitRunnable {

    private final JallaRio plugin;

    public IncomeScheduler(JallaRio plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        Bukkit.getOnlinePlayers().forEach(player -> {
            PlayerData playerData = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());
            if (playerData == null) return;

            double oldAccumulated = playerData.getTotalAccumulatedIncome();
            generateIncome(playerData);
            double newAccumulated = playerData.getTotalAccumulatedIncome();
            // One difference covers all of a player's businesses, so going from 100 to 350 sends a
            // single notification for 250.
            double amount = newAccumulated - oldAccumulated;

            if (playerData.isNotificationsEnabled() && amount > 0) {
                Map<String, String> placeholders = new HashMap<>();
                placeholders.put("amount", MessageUtil.formatMoney(amount));
                player.sendMessage(plugin.getLanguageManager().getMessage("notifications.income-generated", placeholders));

                if (playerData.isSoundsEnabled()) {
                    // The sound plays only inside the notification branch, so it needs
                    // notifications on and income above zero.
                    XSound.matchXSound("ENTITY_EXPERIENCE_ORB_PICKUP").ifPresent(sound -> sound.play(player));
                }
            }
        });
    }

    private void generateIncome(PlayerData playerData) {
        long now = System.currentTimeMillis();

        for (Map.Entry<String, PlayerData.OwnedBusiness> entry : playerData.getOwnedBusinesses().entrySet()) {
            PlayerData.OwnedBusiness owned = entry.getValue();
            if (!owned.isActive()) continue;

            Business business = plugin.getBusinessManager().getBusiness(entry.getKey());
            if (business == null) continue;

            // The effective interval is in seconds and is converted to milliseconds, so 2.5 s
            // becomes 2500 ms; the cast drops any fractional milliseconds.
            long interval = (long) (business.getEffectiveInterval(owned.getSpeedUpgradeLevel()) * 1000.0);
            // Integer division keeps only whole cycles: with a 2500 ms interval and 6000 ms
            // elapsed, cycles is 2 and 1000 ms remains.
            long cycles = (now - owned.getLastIncomeTime()) / interval;

            if (cycles > 0) {
                double income = business.getIncome(owned.getIncomeUpgradeLevel()) * cycles;

                // The boost multiplies the whole batch of cycles whenever it is active at payout
                // time, however long ago those cycles ran.
                if (playerData.isDailyBoostActive() && now < playerData.getDailyBoostEnd()) {
                    income *= plugin.getConfigManager().getDailyBoostMultiplier();
                }

                playerData.addAccumulatedIncome(entry.getKey(), income);
                // Advancing by cycles * interval instead of setting the time to now keeps the
                // remainder. In the example above the time moves by 5000 ms, leaving 1000 ms
                // toward the next cycle.
                owned.setLastIncomeTime(owned.getLastIncomeTime() + (cycles * interval));
            }
        }
    }

    public void generateOfflineIncome(PlayerData playerData) {
        if (!plugin.getConfigManager().isOfflineIncome()) return;

        long now = System.currentTimeMillis();

        for (Map.Entry<String, PlayerData.OwnedBusiness> entry : playerData.getOwnedBusinesses().entrySet()) {
            PlayerData.OwnedBusiness owned = entry.getValue();
            if (!owned.isActive()) continue;

            Business business = plugin.getBusinessManager().getBusiness(entry.getKey());
            if (business == null || !business.isOfflineIncome()) continue;

            long interval = (long) (business.getEffectiveInterval(owned.getSpeedUpgradeLevel()) * 1000.0);
            long cycles = (now - owned.getLastIncomeTime()) / interval;

            if (cycles > 0) {
                double income = business.getIncome(owned.getIncomeUpgradeLevel()) * cycles;

                playerData.addAccumulatedIncome(entry.getKey(), income);
                owned.setLastIncomeTime(owned.getLastIncomeTime() + (cycles * interval));
            }
        }
    }
}
