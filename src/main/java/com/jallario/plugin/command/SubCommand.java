package com.jallario.plugin.command;

import org.bukkit.command.CommandSender;

/**
 * Contract for root subcommands. Each implementation does its own sender-type and permission
 * checks.
 */
public abstract class SubCommand {

    /**
     * Executes the subcommand.
     * 
     * @param sender The sender of the command
     * @param args   The arguments passed to the command (args[0] is the subcommand
     *               name)
     */
    public abstract void execute(CommandSender sender, String[] args);
}
