/*
 * Pays out the income a player's businesses have accumulated. It deposits the money, adds it to
 * lifetime earnings and level progress, announces any level-up, clears each business's
 * accumulator, and saves the player data. The saved state must hold both the new level and the
 * cleared income.
 */
package com.jallario.plugin.command.subcommands;

import com.jallario.plugin.JallaRio;
import com.jallario.plugin.command.SubCommand;
import com.cryptomorin.xseries.XSound;
import com.jallario.plugin.player.PlayerData;
import com.jallario.plugin.util.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CollectCommand extends SubCommand {

    private final JallaRio plugin;

    public CollectCommand(JallaRio plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("jallario.use")) {
            player.sendMessage(plugin.getLanguageManager().getMessage("general.no-permission"));
            return;
        }

        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());

        // This is the total across all owned businesses. A value of zero or less stops here, so
        // nothing is deposited or cleared.
        double income = data.getTotalAccumulatedIncome();

        if (income <= 0) {
            player.sendMessage(plugin.getLanguageManager().getMessage("income.no-income"));
            return;
        }

        // Collect business income
        int oldLevel = data.getLevel();
        // oldLevel is taken before addTotalEarnings, because that call may raise the level using
        // the configured level targets.
        plugin.getEconomyHook().deposit(player, income);
        data.addTotalEarnings(income, plugin.getConfigManager().getLevelTargets());

        // Check if player leveled up and send notification
        if (data.getLevel() > oldLevel) {
            // The level-up message is a list sent line by line, with {level} replaced by hand
            // rather than through the replacements map.
            for (String line : plugin.getLanguageManager().getMessageList("level-up")) {
                player.sendMessage(line.replace("{level}", String.valueOf(data.getLevel())));
            }
            
            // Play level up sound
            XSound.matchXSound("ENTITY_PLAYER_LEVELUP")
                    .ifPresent(s -> s.play(player));
        }

        // Reset accumulated income
        for (String businessId : data.getOwnedBusinesses().keySet()) {
            // Clearing happens after the deposit and before the save, so the saved data holds the
            // cleared income.
            data.clearAccumulatedIncome(businessId);
        }

        // Save the player data to persist level changes and the cleared income
        plugin.getPlayerDataManager().savePlayerData(data);

        Map<String, String> replacements = new HashMap<>();
        replacements.put("amount", MessageUtil.formatMoney(income));
        // A sound plays only if XSound resolves the name on this server. Otherwise the Optional is
        // empty and nothing plays.
        player.sendMessage(plugin.getLanguageManager().getMessage("income.collected", replacements));
        
        // Play collect sound
        XSound.matchXSound("ENTITY_ITEM_PICKUP")
                .ifPresent(s -> s.play(player));
    }
}
