package com.jallario.plugin.economy;

import com.jallario.plugin.JallaRio;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Money goes through the Vault economy provider registered with the server. Without one the hook
 * is not enabled, and JallaRio disables itself.
 */
public class EconomyHook {

    private Economy economy;

    public EconomyHook(JallaRio plugin) {
        RegisteredServiceProvider<Economy> provider = plugin.getServer().getServicesManager().getRegistration(Economy.class);
        if (provider != null) {
            this.economy = provider.getProvider();
        }
    }

    public boolean isEnabled() {
        return economy != null;
    }

    public boolean has(OfflinePlayer player, double amount) {
        return economy.has(player, amount);
    }

    public double getBalance(OfflinePlayer player) {
        return economy.getBalance(player);
    }

    /**
     * True only when the provider reports the transaction as successful.
     */
    public boolean withdraw(OfflinePlayer player, double amount) {
        return economy.withdrawPlayer(player, amount).transactionSuccess();
    }

    public boolean deposit(OfflinePlayer player, double amount) {
        return economy.depositPlayer(player, amount).transactionSuccess();
    }
}
