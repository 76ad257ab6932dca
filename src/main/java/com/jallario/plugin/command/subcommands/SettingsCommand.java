/*
 * Opens the settings GUI for the player who runs it, and sends other senders the player-only
 * message.
 */
package com.jallario.plugin.command.subcommands;

import com.jallario.plugin.JallaRio;
import com.jallario.plugin.command.SubCommand;
import com.jallario.plugin.inventory.impl.SettingsGUI;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SettingsCommand extends SubCommand {

    private final JallaRio plugin;

    public SettingsCommand(JallaRio plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getLanguageManager().getMessage("general.player-only"));
            return;
        }

        Player player = (Player) sender;
        // A new settings GUI is built on each call and opened through the GUI manager.
        SettingsGUI gui = new SettingsGUI(plugin, player);
        plugin.getGuiManager().openGUI(gui, player);
    }
}
