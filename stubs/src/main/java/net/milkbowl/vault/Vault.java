// Stand-in for the Vault plug-in (net.milkbowl.vault): registers an in-memory Economy with starting balances
// from plugins/Vault/balances.txt.
package net.milkbowl.vault;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;
import stubplugins.DataFile;

public class Vault extends JavaPlugin {
    @Override
    public void onEnable() {
        MemoryEconomy economy = new MemoryEconomy();
        DataFile.read(this, "balances.txt", "<player name> <amount>", 2, 2,
                f -> economy.balances.put(f[0].toLowerCase(Locale.ROOT), Double.parseDouble(f[1])));
        // Vault itself registers no Economy, leaving that to an economy plug-in; this stub
        // registers its own.
        Bukkit.getServicesManager().register(Economy.class, economy, this, ServicePriority.Normal);
    }

    /** Balances by lower-case player name (by UUID for a player without a name); unknown players have 0. */
    static class MemoryEconomy implements Economy {
        final Map<String, Double> balances = new ConcurrentHashMap<>();

        static String key(OfflinePlayer player) {
            return player.getName() != null ? player.getName().toLowerCase(Locale.ROOT) : player.getUniqueId().toString();
        }

        private synchronized EconomyResponse change(OfflinePlayer player, double delta) {
            balances.put(key(player), getBalance(player) + delta);
            return new EconomyResponse();
        }

        @Override
        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) { return change(player, amount); }

        /**
         * Never refused, even below zero; Vault's EconomyResponse reports success and balance,
         * this empty one nothing.
         */
        @Override
        public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) { return change(player, -amount); }

        @Override
        public double getBalance(OfflinePlayer player) { return balances.getOrDefault(key(player), 0D); }

        @Override
        public String format(double amount) { return String.format(Locale.ROOT, "%.2f$", amount); }
    }
}
