/*
 * Opens the main business GUI for the player who runs it, and sends other senders the player-only
 * message.
 */
package com.jallario.plugin.command.subcommands;

import com.jallario.plugin.JallaRio;
import com.jallario.plugin.command.SubCommand;
import com.jallario.plugin.inventory.impl.MainBusinessGUI;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class OpenCommand extends SubCommand {

    private final JallaRio plugin;

    public OpenCommand(JallaRio plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getLanguageManager().getMessage("general.player-only"));
            return;
        }

        Player player = (Player) sender;
        // A new GUI object is built on each call, bound to this player, and handed to the GUI
        // manager to open.
        MainBusinessGUI gui = new MainBusinessGUI(plugin, player);
        plugin.getGuiManager().openGUI(gui, player);
    }
}
