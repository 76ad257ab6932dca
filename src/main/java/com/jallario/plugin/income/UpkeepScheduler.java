/*
 * A repeating task that charges upkeep for each online player's active businesses that have upkeep
 * enabled. Once a business's upkeep interval has passed since lastUpkeepTime, the cost is
 * withdrawn through the economy hook if the player can pay, and the timer restarts. If the player
 * cannot pay, the business is deactivated instead, which also makes IncomeScheduler skip it.
 * Messages and the failure sound go only to online players with notifications on.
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
import org.bukkit.OfflinePlayer;
import org.bukkit.scheduler.BukkitRunnable;

public class UpkeepScheduler extends BukkitRunnable {

    private final JallaRio plugin;

    public UpkeepScheduler(JallaRio plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        Bukkit.getOnlinePlayers().forEach(player -> {
            PlayerData playerData = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());
            if (playerData == null) return;

            processUpkeep(player, playerData);
        });
    }

    /**
     * Works on an OfflinePlayer for the economy calls, and each message first checks isOnline
     * before using getPlayer.
     */
    private void processUpkeep(OfflinePlayer player, PlayerData playerData) {
        long now = System.currentTimeMillis();

        for (Map.Entry<String, PlayerData.OwnedBusiness> entry : playerData.getOwnedBusinesses().entrySet()) {
            PlayerData.OwnedBusiness owned = entry.getValue();
            if (!owned.isActive()) continue;

            Business business = plugin.getBusinessManager().getBusiness(entry.getKey());
            if (business == null || !business.isUpkeepEnabled()) continue;

            // Converts the upkeep interval from seconds to milliseconds, so 600 becomes 600000;
            // the 1000L literal keeps the multiplication in long.
            long upkeepInterval = business.getUpkeepInterval() * 1000L;
            long timeSinceLastUpkeep = now - owned.getLastUpkeepTime();

            // At most one charge is taken per run for each business, however overdue it is; being
            // 25 minutes late on a 10-minute interval still costs one payment.
            if (timeSinceLastUpkeep >= upkeepInterval) {
                // The cost depends on the business's efficiency upgrade level.
                double upkeepCost = business.getUpkeepPerInterval(owned.getEfficiencyUpgradeLevel());

                // The balance is checked before withdrawing, so an unaffordable charge never calls
                // withdraw.
                if (plugin.getEconomyHook().has(player, upkeepCost)) {
                    plugin.getEconomyHook().withdraw(player, upkeepCost);
                    // The timer restarts at now rather than at the due time, so overdue time is
                    // not carried forward.
                    owned.setLastUpkeepTime(now);

                    if (player.isOnline() && playerData.isNotificationsEnabled()) {
                        Map<String, String> placeholders = new HashMap<>();
                        placeholders.put("amount", MessageUtil.formatMoney(upkeepCost));
                        placeholders.put("business", business.getName());
                        player.getPlayer().sendMessage(plugin.getLanguageManager().getMessage("notifications.upkeep-paid", placeholders));
                    }
                } else {
                    // Both schedulers skip inactive businesses, so this one earns and costs
                    // nothing until it is reactivated elsewhere. lastUpkeepTime is left unchanged
                    // here.
                    owned.setActive(false);

                    if (player.isOnline() && playerData.isNotificationsEnabled()) {
                        Map<String, String> placeholders = new HashMap<>();
                        placeholders.put("business", business.getName());
                        player.getPlayer().sendMessage(plugin.getLanguageManager().getMessage("income.upkeep-failed", placeholders));

                        if (playerData.isSoundsEnabled()) {
                            XSound.matchXSound("ENTITY_VILLAGER_NO").ifPresent(sound -> sound.play(player.getPlayer()));
                        }
                    }
                }
            }
        }
    }
}
