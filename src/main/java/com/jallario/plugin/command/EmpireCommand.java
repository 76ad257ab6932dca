/*
 * Routes the empire command to subcommand objects stored under lowercase names and offers those
 * names for tab completion. With no arguments, players get the open subcommand and other senders
 * get help. The whole args array, including the subcommand name at index 0, is passed on
 * unchanged. Unknown names get the general.invalid-command message.
 */
package com.jallario.plugin.command;

import com.jallario.plugin.JallaRio;
import com.jallario.plugin.command.subcommands.CollectCommand;
import com.jallario.plugin.command.subcommands.HelpCommand;
import com.jallario.plugin.command.subcommands.LevelCommand;
import com.jallario.plugin.command.subcommands.OpenCommand;
import com.jallario.plugin.command.subcommands.ReloadCommand;
import com.jallario.plugin.command.subcommands.SettingsCommand;
import com.jallario.plugin.command.subcommands.StatsCommand;
import com.jallario.plugin.command.subcommands.TopCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class EmpireCommand implements CommandExecutor, TabCompleter {

    private final JallaRio plugin;
    private final Map<String, SubCommand> subcommands;

    public EmpireCommand(JallaRio plugin) {
        this.plugin = plugin;
        this.subcommands = new HashMap<>();
        // The map must be filled here because onCommand looks up "open" and "help" directly, with
        // no null check.
        registerSubcommands();
    }

    private void registerSubcommands() {
        subcommands.put("open", new OpenCommand(plugin));
        subcommands.put("collect", new CollectCommand(plugin));
        subcommands.put("stats", new StatsCommand(plugin));
        subcommands.put("top", new TopCommand(plugin));
        subcommands.put("reload", new ReloadCommand(plugin));
        subcommands.put("help", new HelpCommand(plugin));
        subcommands.put("level", new LevelCommand(plugin));
        subcommands.put("settings", new SettingsCommand(plugin));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label,
            String[] args) {
        if (args.length == 0) {
            if (sender instanceof Player) {
                subcommands.get("open").execute(sender, args);
            } else {
                subcommands.get("help").execute(sender, args);
            }
            return true;
        }

        // Keys are registered in lowercase, so lowercasing the input makes matching
        // case-insensitive.
        String subCommandName = args[0].toLowerCase();
        SubCommand subCommand = subcommands.get(subCommandName);

        if (subCommand == null) {
            sender.sendMessage(plugin.getLanguageManager().getMessage("general.invalid-command"));
            return true;
        }

        subCommand.execute(sender, args);
        // Always returns true, so Bukkit never falls back to printing the command's usage text.
        // Each subcommand handles its own errors.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command,
            String alias, String[] args) {
        if (args.length == 1) {
            List<String> completions = new ArrayList<>(subcommands.keySet());
            // Keeps the names that start with the typed prefix. For example, "s" leaves stats and
            // settings, in HashMap key order.
            completions.removeIf(cmd -> !cmd.startsWith(args[0].toLowerCase()));
            return completions;
        }
        // No suggestions are offered past the subcommand name.
        return Collections.emptyList();
    }
}
