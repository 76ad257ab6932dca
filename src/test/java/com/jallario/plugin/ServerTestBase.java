/*
 * Gives each test a running server with JallaRio loaded, started before and stopped after every
 * test, plus helpers the tests combine: join a player with a set balance, run a command with a
 * cleared message log, read balances, reach the player's loaded data or saved file, grant a
 * business at chosen upgrade levels, and read names and lore from the open menu.
 */
package com.jallario.plugin;

import com.jallario.plugin.player.PlayerData;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Starts JallaRio in the stand-in server from its plugin.yml, in a fresh folder for each test.
 */
public abstract class ServerTestBase {

    /**
     * JUnit creates a fresh empty folder for each test, so saved player files and edited
     * configuration never carry over between tests.
     */
    @TempDir
    protected File folder;
    protected StandInServer server;
    protected JallaRio plugin;

    @BeforeEach
    void startServer() throws IOException {
        start(true);
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    /**
     * Each call replaces both server and plugin, so any reference taken before a restart points at
     * the old instances.
     */
    protected void start(boolean economy) throws IOException {
        server = new StandInServer(folder, economy);
        plugin = (JallaRio) server.loadPlugin(getClass().getClassLoader());
    }

    /**
     * Always restarts with an economy in the same folder, so files written before the stop are
     * read again.
     */
    protected void restart() throws IOException {
        server.stop();
        start(true);
    }

    /**
     * The balance is set after the join so every test starts from a known amount.
     */
    protected StandInPlayer join(String name, double balance) {
        StandInPlayer player = server.join(name);
        server.getEconomy().setBalance(player, balance);
        return player;
    }

    /**
     * Clears the message log first so assertions see only what this command sent; calling dispatch
     * on the server directly keeps earlier messages.
     */
    protected void run(StandInPlayer player, String command) {
        player.getMessages().clear();
        server.dispatch(player, command);
    }

    protected double balance(StandInPlayer player) {
        return server.getEconomy().getBalance(player);
    }

    /** The file that JallaRio saves the player's data to. */
    protected File playerFile(StandInPlayer player) {
        // The file is named by the player's unique id, not by the player's name.
        return new File(folder, "plugins/JallaRio/playerdata/" + player.getUniqueId() + ".yml");
    }

    protected PlayerData data(StandInPlayer player) {
        return plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());
    }

    /** Gives the player the business with the given upgrade levels, as a purchase and upgrades would. */
    protected PlayerData.OwnedBusiness own(StandInPlayer player, String id, int income, int speed, int efficiency) {
        // The business is built here and added straight to the player's data, so no money is
        // charged and none of the purchase checks run.
        PlayerData.OwnedBusiness owned = new PlayerData.OwnedBusiness(id);
        owned.setIncomeUpgradeLevel(income);
        owned.setSpeedUpgradeLevel(speed);
        owned.setEfficiencyUpgradeLevel(efficiency);
        data(player).addBusiness(id, owned);
        return owned;
    }

    protected String slotName(StandInPlayer player, int slot) {
        var item = player.getOpenInventory().getTopInventory().getItem(slot);
        // Returns null for an empty slot and strips colour codes so tests compare plain names.
        return item == null ? null : ChatColor.stripColor(item.getItemMeta().getDisplayName());
    }

    protected List<String> slotLore(StandInPlayer player, int slot) {
        // Expects an item with lore in the slot; each lore line has its colour codes stripped.
        return player.getOpenInventory().getTopInventory().getItem(slot).getItemMeta().getLore().stream()
                .map(ChatColor::stripColor).toList();
    }
}
