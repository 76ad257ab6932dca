/*
 * Reloads config, language and business definitions for senders holding jallario.reload, then
 * confirms with a message from the new language text.
 */
package com.jallario.plugin.command.subcommands;

import com.jallario.plugin.JallaRio;
import com.jallario.plugin.command.SubCommand;

import org.bukkit.command.CommandSender;

public class ReloadCommand extends SubCommand {

    private final JallaRio plugin;

    public ReloadCommand(JallaRio plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!sender.hasPermission("jallario.reload")) {
            sender.sendMessage(plugin.getLanguageManager().getMessage("general.no-permission"));
            return;
        }

        // Same order as PassiveIncomeCommand: config, then language, then businesses.
        plugin.getConfigManager().reload();
        plugin.getLanguageManager().reload();
        plugin.getBusinessManager().reload();

        sender.sendMessage(plugin.getLanguageManager().getMessage("general.reload-success"));
    }
}
