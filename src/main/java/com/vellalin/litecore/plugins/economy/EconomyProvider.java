/*
 * Wraps the Vault economy service for depositing, withdrawing, reading and formatting player
 * money. Constructing an EconomyProvider looks up the service and stores it in a shared static
 * field. Until that happens, or when Vault or an economy registration is absent, the money methods
 * log a warning through isInit and do nothing or return false or 0.
 */
package com.vellalin.litecore.plugins.economy;

import com.vellalin.litecore.LiteCore;
import com.vellalin.litecore.managers.ColorManager;

import java.util.logging.Level;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class EconomyProvider {

	private static Economy economy = null;

	public EconomyProvider() {

		if (Bukkit.getServer().getPluginManager().getPlugin("Vault") == null) {
			return;
		}
		RegisteredServiceProvider<Economy> econProvider = Bukkit.getServer().getServicesManager()
				.getRegistration(Economy.class);

		if (econProvider != null) {
			economy = econProvider.getProvider();
		}
	}

	public static void giveMoney(Player player, double count) {
		if (!isInit()) return;
		economy.depositPlayer(player, count);
	}

	public static boolean takeMoney(Player player, double count) {
		if (!isInit()) return false;
		// The balance is checked first, so nothing is withdrawn on a shortfall; for example, a
		// balance of 50 and a count of 60 returns false.
		if (economy.getBalance(player) < count) return false;
		economy.withdrawPlayer(player, count);
		return true;
	}

	public static double getMoney(Player player) {
		if (!isInit()) return 0D;
		return economy.getBalance(player);
	}

	public static boolean isInit() {
		if (economy == null) {
			LiteCore.secondPlugin.getLogger().log(Level.WARNING, "Not found VAULT plugin");
		}
		return economy != null;
	}

	public static String getFormat(double amount) {
		// Without an economy, the raw number gets a dollar sign, so 12.5 becomes "12.5$". With
		// one, NaN and infinities are formatted as 0 below.
		if (economy == null) return amount + "$";
		String sum = "";
		if (Double.isNaN(amount) || Double.isInfinite(amount)) {
			sum = economy.format(0D);
		} else {
			sum = economy.format(amount);
		}
		sum = ColorManager.setMultiplyHexColor(sum);
		sum = sum.replaceAll("&", "§");
		return sum;
	}

}
