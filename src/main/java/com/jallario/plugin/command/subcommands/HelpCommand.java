/*
 * Sends help lines in a fixed order. The general entries go to every sender, admin lines only to
 * holders of empire.admin, and the reload line only to holders of jallario.reload.
 */
package com.jallario.plugin.command.subcommands;

import com.jallario.plugin.JallaRio;
import com.jallario.plugin.command.SubCommand;

import org.bukkit.command.CommandSender;

public class HelpCommand extends SubCommand {

    private final JallaRio plugin;

    public HelpCommand(JallaRio plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Works for console and players alike, since it only needs sendMessage and hasPermission.
        sender.sendMessage(plugin.getLanguageManager().getMessage("help.header"));
        sender.sendMessage(plugin.getLanguageManager().getMessage("help.title"));
        sender.sendMessage(plugin.getLanguageManager().getMessage("help.open"));
        sender.sendMessage(plugin.getLanguageManager().getMessage("help.collect"));
        sender.sendMessage(plugin.getLanguageManager().getMessage("help.stats"));
        sender.sendMessage(plugin.getLanguageManager().getMessage("help.top"));
        sender.sendMessage(plugin.getLanguageManager().getMessage("help.settings"));
        sender.sendMessage(plugin.getLanguageManager().getMessage("help.leveling"));

        // Admin lines follow the empire.admin node that LevelCommand checks. The reload line
        // follows the jallario.reload node checked by both reload commands.
        if (sender.hasPermission("empire.admin")) {
            sender.sendMessage(plugin.getLanguageManager().getMessage("help.admin-header"));
            sender.sendMessage(plugin.getLanguageManager().getMessage("help.level"));
        }

        if (sender.hasPermission("jallario.reload")) {
            sender.sendMessage(plugin.getLanguageManager().getMessage("help.reload"));
        }

        // The footer is always last, whichever permission-gated lines were shown.
        sender.sendMessage(plugin.getLanguageManager().getMessage("help.footer"));
    }
}
