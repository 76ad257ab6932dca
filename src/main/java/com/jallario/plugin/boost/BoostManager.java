/*
 * Runs two timed income boosts: a server-wide golden hour held in this object, and a per-player
 * daily boost whose flag and end time live in each player's PlayerData. Both store their end as
 * wall-clock milliseconds. The golden hour also schedules a tick-based task that clears the flag
 * and announces the end, while isGoldenHourActive clears the flag itself once the clock passes the
 * end. Messages go only to players with notifications on, and sounds only to those who also have
 * sounds on.
 */
package com.jallario.plugin.boost;

import com.jallario.plugin.JallaRio;
import com.cryptomorin.xseries.XSound;
import com.jallario.plugin.player.PlayerData;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

@Getter
public class BoostManager {

    private final JallaRio plugin;
    private boolean goldenHourActive;
    private long goldenHourEnd;
    private BukkitTask goldenHourEndTask;

    public BoostManager(JallaRio plugin) {
        this.plugin = plugin;
        this.goldenHourActive = false;
        this.goldenHourEnd = 0;
    }

    public void startGoldenHour() {
        goldenHourActive = true;
        // Duration is configured in seconds: 3600 gives an end 3,600,000 ms from now, and the end
        // task below waits 3600 × 20 = 72,000 ticks.
        goldenHourEnd = System.currentTimeMillis() + (plugin.getConfigManager().getGoldenHourDuration() * 1000L);

        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("multiplier", String.valueOf(plugin.getConfigManager().getGoldenHourMultiplier()));
        placeholders.put("duration", formatDuration(plugin.getConfigManager().getGoldenHourDuration()));

        Bukkit.getOnlinePlayers().forEach(player -> {
            PlayerData playerData = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());
            if (playerData.isNotificationsEnabled()) {
                player.sendMessage(plugin.getLanguageManager().getMessage("boost.golden-hour-start", placeholders));

                if (playerData.isSoundsEnabled()) {
                    // matchXSound yields an empty Optional when the sound name does not resolve,
                    // and in that case no sound plays.
                    XSound.matchXSound("ENTITY_PLAYER_LEVELUP").ifPresent(sound -> sound.play(player));
                }
            }
        });

        // Schedule end, in place of the end of a golden hour that is still running
        if (goldenHourEndTask != null) {
            goldenHourEndTask.cancel();
        }
        goldenHourEndTask = Bukkit.getScheduler().runTaskLater(plugin, () -> {
            goldenHourActive = false;
            Bukkit.getOnlinePlayers().forEach(player -> {
                PlayerData data = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());
                if (data.isNotificationsEnabled()) {
                    player.sendMessage(plugin.getLanguageManager().getMessage("boost.golden-hour-end"));
                }
            });
        }, plugin.getConfigManager().getGoldenHourDuration() * 20L);
    }

    public boolean isGoldenHourActive() {
        // The clock check stops the boost from counting even before the end task has run, but the
        // end announcement still comes only from that task.
        if (goldenHourActive && System.currentTimeMillis() > goldenHourEnd) {
            goldenHourActive = false;
        }
        return goldenHourActive;
    }

    public void activateDailyBoost(Player player) {
        PlayerData playerData = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());

        // A flag that is still set does not block once its end time has passed, so an expired
        // daily boost is simply restarted with a fresh end time.
        if (playerData.isDailyBoostActive() && System.currentTimeMillis() < playerData.getDailyBoostEnd()) {
            if (playerData.isNotificationsEnabled()) {
                player.sendMessage(plugin.getLanguageManager().getMessage("boost.daily-already-active"));
            }
            return;
        }

        playerData.setDailyBoostActive(true);
        playerData.setDailyBoostEnd(System.currentTimeMillis() + (plugin.getConfigManager().getDailyBoostDuration() * 1000L));

        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("multiplier", String.valueOf(plugin.getConfigManager().getDailyBoostMultiplier()));
        placeholders.put("duration", formatDuration(plugin.getConfigManager().getDailyBoostDuration()));

        if (playerData.isNotificationsEnabled()) {
            player.sendMessage(plugin.getLanguageManager().getMessage("boost.daily-activated", placeholders));

            if (playerData.isSoundsEnabled()) {
                XSound.matchXSound("ENTITY_PLAYER_LEVELUP").ifPresent(sound -> sound.play(player));
            }
        }
    }

    /**
     * Only the largest unit is shown: 5400 seconds gives hours 1 and "1 hour", with the 30 minutes
     * dropped, while 1800 seconds gives "30 minutes".
     */
    private String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        if (hours > 0) {
            return hours + " hour" + (hours > 1 ? "s" : "");
        }
        return minutes + " minute" + (minutes > 1 ? "s" : "");
    }
}
