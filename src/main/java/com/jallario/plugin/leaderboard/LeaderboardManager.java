/*
 * Keeps a ranking of online players by business income that refreshes on a timer. The constructor
 * starts a repeating async task that rebuilds the list from player data and business totals. The
 * task then assigns the finished list to a volatile field, and rank queries read one snapshot of
 * that field.
 */
package com.jallario.plugin.leaderboard;

import com.jallario.plugin.JallaRio;
import com.jallario.plugin.player.PlayerData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.Getter;

import org.bukkit.Bukkit;

@Getter
public class LeaderboardManager {

    private final JallaRio plugin;
    /**
     * The whole list is replaced on each update instead of being changed in place, and volatile
     * lets other threads see the newest list.
     */
    private volatile List<LeaderboardEntry> topPlayers;

    public LeaderboardManager(JallaRio plugin) {
        this.plugin = plugin;
        this.topPlayers = new ArrayList<>();
        startUpdateTask();
    }

    private void startUpdateTask() {
        // The first run starts at once with a delay of 0, and the repeat period comes from config
        // in server ticks.
        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this::updateLeaderboard, 0L, 
            plugin.getConfigManager().getLeaderboardUpdateInterval());
    }

    private void updateLeaderboard() {
        Map<UUID, Double> incomeMap = new HashMap<>();
        Map<UUID, Double> earningsMap = new HashMap<>();

        // Only players online at update time are ranked, so a player who logs off drops out on the
        // next refresh.
        Bukkit.getOnlinePlayers().forEach(player -> {
            PlayerData playerData = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());
            double totalIncome = plugin.getBusinessManager().getTotalIncome(playerData);
            incomeMap.put(player.getUniqueId(), totalIncome);
            earningsMap.put(player.getUniqueId(), playerData.getTotalEarnings());
        });

        // Sorts highest income first and cuts to the configured display count; incomes 50, 200 and
        // 120 with a count of 2 give 200, then 120.
        topPlayers = incomeMap.entrySet().stream()
            .sorted(Map.Entry.<UUID, Double>comparingByValue().reversed())
            .limit(plugin.getConfigManager().getLeaderboardDisplayCount())
            .map(entry -> new LeaderboardEntry(
                entry.getKey(),
                Bukkit.getOfflinePlayer(entry.getKey()).getName(),
                entry.getValue(),
                earningsMap.getOrDefault(entry.getKey(), 0.0)
            ))
            .collect(Collectors.toList());
    }

    public int getPlayerRank(UUID uuid) {
        // Copies the field to a local so the whole loop scans one list even if an update swaps it
        // mid-scan.
        List<LeaderboardEntry> players = topPlayers;
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).getUuid().equals(uuid)) {
                // Ranks are 1-based, and -1 means the player is not in the stored list.
                return i + 1;
            }
        }
        return -1;
    }

    public boolean isTopPlayer(UUID uuid) {
        return getPlayerRank(uuid) != -1;
    }

    @Getter
    public static class LeaderboardEntry {
        private final UUID uuid;
        private final String name;
        private final double income;
        private final double totalEarnings;

        public LeaderboardEntry(UUID uuid, String name, double income, double totalEarnings) {
            this.uuid = uuid;
            this.name = name;
            this.income = income;
            this.totalEarnings = totalEarnings;
        }
    }
}
