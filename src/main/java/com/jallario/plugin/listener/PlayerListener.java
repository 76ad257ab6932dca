/*
 * Bukkit listener for player sessions. On join it loads the player's data, refreshes the stored
 * name, asks the income scheduler to credit income earned while offline, and reports any gain. On
 * quit it unloads that data from the player data manager.
 */
package com.jallario.plugin.listener;

import com.jallario.plugin.JallaRio;
import com.cryptomorin.xseries.XSound;
import com.jallario.plugin.player.PlayerData;
import com.jallario.plugin.util.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    private final JallaRio plugin;

    public PlayerListener(JallaRio plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(event.getPlayer().getUniqueId());
        data.setName(event.getPlayer().getName());

        // The gain is measured as a before/after difference of the summed accumulated income; for
        // example, 120 before and 150 after reports 30.
        double before = data.getTotalAccumulatedIncome();
        plugin.getIncomeScheduler().generateOfflineIncome(data);
        double after = data.getTotalAccumulatedIncome();

        // No message is sent if notifications are off or nothing was added.
        if (data.isNotificationsEnabled() && after > before) {
            Map<String, String> placeholders = new HashMap<>();
            placeholders.put("amount", MessageUtil.formatMoney(after - before));
            event.getPlayer().sendMessage(plugin.getLanguageManager().getMessage("notifications.offline-income", placeholders));

            if (data.isSoundsEnabled()) {
                // matchXSound yields an Optional, so an unresolved sound name just plays nothing.
                XSound.matchXSound("ENTITY_EXPERIENCE_ORB_PICKUP").ifPresent(sound -> sound.play(event.getPlayer()));
            }
        }

        // This is set after offline income is generated, so that call still sees the previous
        // login time.
        data.setLastLogin(System.currentTimeMillis());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        plugin.getPlayerDataManager().unloadPlayerData(event.getPlayer().getUniqueId());
    }
}
