/*
 * Holds the shared static state that the rest of the library reads: the host plugin, the economy
 * provider, the loaded jar data, the main config and the GUI customization. A host plugin calls
 * one of the init methods once at startup. Both set the host plugin, start the mob, region and
 * skill providers and create the economy provider. The two-argument form also detects
 * PlaceholderAPI and then builds Clazz, MainConfig and Customization in that order, and those
 * constructors read the host plugin.
 */
package com.vellalin.litecore;

import com.vellalin.litecore.data.Clazz;
import com.vellalin.litecore.data.MainConfig;
import com.vellalin.litecore.gui.builder.Customization;
import com.vellalin.litecore.plugins.economy.EconomyProvider;
import com.vellalin.litecore.plugins.mobs.MobsProvider;
import com.vellalin.litecore.plugins.regions.RegionProvider;
import com.vellalin.litecore.plugins.skills.SkillProvider;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public final class LiteCore {

    public static Plugin plugin;
    public static Plugin secondPlugin;

    public static EconomyProvider economyProvider;

    public static Customization customization;
    public static MainConfig mainConfig;

    public static Clazz<?> clazz;

    /**
     * The %msg% token marks where message text goes. init rebuilds this with the host plugin's
     * name, so a host named "LiteFish" gives "§3[LiteFish] §6%msg%". MainConfig.load later
     * replaces it with the configured prefix.
     */
    public static String plugin_prefix = "§3[LiteCore] §6%msg%";
    /**
     * Only the two-argument init sets this.
     */
    public static boolean papi = false;

    public static void init(Plugin secondPlugin) {
        LiteCore.secondPlugin = secondPlugin;
        initProviders();
        economyProvider = new EconomyProvider();
        plugin_prefix = "§3[" + LiteCore.secondPlugin.getName() + "] §6%msg%";
    }

    /**
     * secondPlugin must be assigned before Clazz and MainConfig are built, because both
     * constructors read its name. The Clazz constructor stores itself in LiteCore.clazz, so its
     * result is not kept here.
     */
    public static <T> void init(Plugin secondPlugin, Class<T> mainClass) {
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            papi = true;
        }
        LiteCore.secondPlugin = secondPlugin;
        plugin_prefix = "§3[" + LiteCore.secondPlugin.getName() + "] §6%msg%";
        initProviders();
        economyProvider = new EconomyProvider();
        new Clazz<T>(mainClass);
        mainConfig = new MainConfig();
        customization = new Customization();
    }

    public static void initProviders() {
        MobsProvider.init();
        RegionProvider.init();
        SkillProvider.init();
    }
}
