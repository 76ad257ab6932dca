/*
 * Sends the leaderboard to a command sender. It sends a header and a title, then one line per
 * entry from getTopPlayers, numbered from 1 in list order. It adds the sender's own rank if the
 * sender is a player with a rank, and ends with a footer. Every line comes prefixed from the
 * language manager, with each entry's values filled into the template.
 */
package com.jallario.plugin.command.subcommands;

import com.jallario.plugin.JallaRio;
import com.jallario.plugin.command.SubCommand;
import com.jallario.plugin.leaderboard.LeaderboardManager;
import com.jallario.plugin.util.MessageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TopCommand extends SubCommand {

    private final JallaRio plugin;

    public TopCommand(JallaRio plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        sender.sendMessage(plugin.getLanguageManager().getMessage("leaderboard.header"));
        sender.sendMessage(plugin.getLanguageManager().getMessage("leaderboard.title"));

        List<LeaderboardManager.LeaderboardEntry> topPlayers = plugin.getLeaderboardManager().getTopPlayers();
        // Numbering follows the order getTopPlayers returns, so the third entry gets %position% =
        // 3; an empty list prints only the header, title, optional rank line and footer.
        int position = 1;

        for (LeaderboardManager.LeaderboardEntry entry : topPlayers) {
            Map<String, String> placeholders = new HashMap<>();
            placeholders.put("position", String.valueOf(position));
            placeholders.put("player", entry.getName());
            // Income and total earnings both pass through MessageUtil.formatMoney, so the template
            // receives formatted strings rather than raw doubles.
            placeholders.put("income", MessageUtil.formatMoney(entry.getIncome()));
            placeholders.put("earnings", MessageUtil.formatMoney(entry.getTotalEarnings()));

            sender.sendMessage(plugin.getLanguageManager().getMessage("leaderboard.entry", placeholders));
            position++;
        }

        // Consoles and other non-player senders have no UUID to look up, so they never get the
        // personal rank line.
        if (sender instanceof Player) {
            Player player = (Player) sender;
            int rank = plugin.getLeaderboardManager().getPlayerRank(player.getUniqueId());

            // A rank of -1 is treated as "not ranked", and no rank line is sent.
            if (rank != -1) {
                Map<String, String> placeholders = new HashMap<>();
                placeholders.put("rank", String.valueOf(rank));
                sender.sendMessage(plugin.getLanguageManager().getMessage("leaderboard.your-rank", placeholders));
            }
        }

        sender.sendMessage(plugin.getLanguageManager().getMessage("leaderboard.footer"));
    }
}
