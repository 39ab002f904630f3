// Stand-in for Vault's Economy API (net.milkbowl.vault): only what LiteFarm and LiteCore call.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    EconomyResponse depositPlayer(OfflinePlayer player, double amount);

    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);

    double getBalance(OfflinePlayer player);

    String format(double amount);
}
