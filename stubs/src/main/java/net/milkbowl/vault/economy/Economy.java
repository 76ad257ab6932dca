// Stand-in for Vault's economy API, which no registry serves: only what JallaRio calls.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/** The economy that an economy plug-in registers with the server's ServicesManager. */
public interface Economy {
    boolean has(OfflinePlayer player, double amount);

    double getBalance(OfflinePlayer player);

    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
