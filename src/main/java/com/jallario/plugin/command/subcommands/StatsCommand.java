/*
 * Shows a player their business summary: hourly income, upkeep and net profit from
 * BusinessManager's per-hour totals, plus how many businesses they own, their level and their
 * lifetime earnings. Values are computed first, then sent as a fixed sequence of language lines
 * that share one placeholder map.
 */
package com.jallario.plugin.command.subcommands;

import com.jallario.plugin.JallaRio;
import com.jallario.plugin.command.SubCommand;
import com.jallario.plugin.player.PlayerData;
import com.jallario.plugin.util.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StatsCommand extends SubCommand {

    private final JallaRio plugin;

    public StatsCommand(JallaRio plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getLanguageManager().getMessage("general.player-only"));
            return;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("jallario.use")) {
            player.sendMessage(plugin.getLanguageManager().getMessage("general.no-permission"));
            return;
        }

        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());

        double income = plugin.getBusinessManager().getTotalIncomePerHour(data);
        double upkeep = plugin.getBusinessManager().getTotalUpkeepPerHour(data);
        // Profit can be negative when upkeep is higher. For example, income 1200 and upkeep 300
        // give 900.
        double profit = income - upkeep;
        // This counts every owned business, including inactive ones, while income and upkeep
        // include only active ones.
        int ownedBusinesses = data.getOwnedBusinesses().size();

        // One map feeds every stats line, and each template picks the placeholders it uses.
        Map<String, String> replacements = new HashMap<>();
        replacements.put("income", MessageUtil.formatMoney(income));
        replacements.put("upkeep", MessageUtil.formatMoney(upkeep));
        replacements.put("profit", MessageUtil.formatMoney(profit));
        replacements.put("count", String.valueOf(ownedBusinesses));
        replacements.put("level", String.valueOf(data.getLevel()));
        replacements.put("total_earnings", MessageUtil.formatMoney(data.getTotalEarnings()));

        // Header, title and footer take no placeholders.
        player.sendMessage(plugin.getLanguageManager().getMessage("stats.header"));
        player.sendMessage(plugin.getLanguageManager().getMessage("stats.title"));
        player.sendMessage(plugin.getLanguageManager().getMessage("stats.total-income", replacements));
        player.sendMessage(plugin.getLanguageManager().getMessage("stats.total-upkeep", replacements));
        player.sendMessage(plugin.getLanguageManager().getMessage("stats.net-profit", replacements));
        player.sendMessage(plugin.getLanguageManager().getMessage("stats.businesses-owned", replacements));
        player.sendMessage(plugin.getLanguageManager().getMessage("stats.player-level", replacements));
        player.sendMessage(plugin.getLanguageManager().getMessage("stats.total-earnings", replacements));
        player.sendMessage(plugin.getLanguageManager().getMessage("stats.footer"));
    }
}
