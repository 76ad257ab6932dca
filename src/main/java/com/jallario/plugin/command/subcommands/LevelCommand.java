/*
 * Admin command that sets or raises a player's level, which may be offline, using the form level
 * <set|add> <player> <amount>. It checks permission, argument count, that the player is known, and
 * that the amount is a positive integer before choosing the action. The player is resolved by
 * name, and their PlayerData is fetched by UUID.
 */
package com.jallario.plugin.command.subcommands;

import com.jallario.plugin.JallaRio;
import com.jallario.plugin.command.SubCommand;
import com.jallario.plugin.player.PlayerData;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class LevelCommand extends SubCommand {

    private final JallaRio plugin;

    public LevelCommand(JallaRio plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!sender.hasPermission("empire.admin")) {
            sender.sendMessage(plugin.getLanguageManager().getMessage("general.no-permission"));
            return;
        }

        // args[0] is the subcommand name itself. For example, "/empire level add Steve 3" gives
        // exactly four arguments.
        if (args.length < 4) {
            sender.sendMessage(plugin.getLanguageManager().getMessage("level.invalid-usage"));
            return;
        }

        String action = args[1].toLowerCase();
        String targetName = args[2];
        String amountStr = args[3];

        // Get target player (supports offline players)
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetName);

        // A name that has never joined and is not online counts as not found.
        if (target == null || (!target.hasPlayedBefore() && !target.isOnline())) {
            sender.sendMessage(plugin.getLanguageManager().getMessage("level.player-not-found"));
            return;
        }

        int amount;
        try {
            // Zero, negative and non-integer amounts all get the same invalid-number message.
            amount = Integer.parseInt(amountStr);
            if (amount <= 0) {
                sender.sendMessage(plugin.getLanguageManager().getMessage("level.invalid-number"));
                return;
            }
        } catch (NumberFormatException e) {
            sender.sendMessage(plugin.getLanguageManager().getMessage("level.invalid-number"));
            return;
        }

        PlayerData data = plugin.getPlayerDataManager().getPlayerData(target.getUniqueId());
        Map<String, String> replacements = new HashMap<>();
        // The player placeholder is shared by both the set and add messages.
        replacements.put("player", target.getName());

        if (action.equals("set")) {
            data.setLevel(amount);
            replacements.put("level", String.valueOf(amount));
            sender.sendMessage(plugin.getLanguageManager().getMessage("level.set-success", replacements));
        } else if (action.equals("add")) {
            // Add is relative to the stored level. For example, level 4 plus 3 becomes 7.
            int newLevel = data.getLevel() + amount;
            data.setLevel(newLevel);
            replacements.put("amount", String.valueOf(amount));
            replacements.put("level", String.valueOf(newLevel));
            sender.sendMessage(plugin.getLanguageManager().getMessage("level.add-success", replacements));
        } else {
            // An unknown action is reported only after the player and number checks have passed.
            sender.sendMessage(plugin.getLanguageManager().getMessage("level.invalid-usage"));
        }
    }
}
