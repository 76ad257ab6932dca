/*
 * Handles a separate command whose only action is reload, refreshing config, language and business
 * definitions in the same order as the empire reload subcommand. Any other argument, or none, gets
 * general.invalid-command.
 */
package com.jallario.plugin.command;

import com.jallario.plugin.JallaRio;

import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class PassiveIncomeCommand implements CommandExecutor, TabCompleter {

    private final JallaRio plugin;

    public PassiveIncomeCommand(JallaRio plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label,
            String[] args) {
        if (args.length == 0) {
            sender.sendMessage(plugin.getLanguageManager().getMessage("general.invalid-command"));
            return true;
        }

        // Matched case-insensitively, and checked against the same jallario.reload permission as
        // ReloadCommand.
        if (args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("jallario.reload")) {
                sender.sendMessage(plugin.getLanguageManager().getMessage("general.no-permission"));
                return true;
            }
            // Config is reloaded first, then language, then businesses. The success message is
            // fetched after the language reload, so it comes from the new text.
            plugin.getConfigManager().reload();
            plugin.getLanguageManager().reload();
            plugin.getBusinessManager().reload();

            sender.sendMessage(plugin.getLanguageManager().getMessage("general.reload-success"));
            return true;
        }

        sender.sendMessage(plugin.getLanguageManager().getMessage("general.invalid-command"));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias,
            String[] args) {
        if (args.length == 1) {
            // Suggests reload for the first argument whatever the prefix or the sender's
            // permission.
            return Collections.singletonList("reload");
        }
        return Collections.emptyList();
    }
}
