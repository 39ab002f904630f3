/*
 * Keeps a static registry of RegionInterface providers keyed by plugin name and combines their
 * answers: init() fills it, and each static check allows an action only if every registered
 * provider allows it. init() must run before the checks, since an empty map lets every action
 * through.
 */
package com.vellalin.litecore.plugins.regions;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class RegionProvider {

    /**
     * Shared, mutable registry written by each manager's register(); as a HashMap it asks
     * providers in no fixed order.
     */
    public static Map<String, RegionInterface> regionInterface = new HashMap<>();

    public static void init() {
        WorldGuardManager.register();
        LandsManager.register();

        // The allow-all "default" provider is added only when the map is still empty after both
        // registrations, so it stands in only when no region plugin is present.
        if (regionInterface.isEmpty()) {
            regionInterface.put("default", new RegionInterface() {
                @Override
                public boolean canPlace(Player player, Block block) {
                    return true;
                }

                @Override
                public boolean canUse(Player player, Block block) {
                    return true;
                }

                @Override
                public boolean canBreak(Player player, Block block) {
                    return true;
                }

                @Override
                public boolean canHarvest(Player player, Block block) {
                    return true;
                }
            });
        }
    }

    public static boolean canPlace(Player player, Block block) {
        // Stops at the first provider that denies; if WorldGuard allows and Lands denies, the
        // result is false whichever is asked first.
        for (String pluginName : regionInterface.keySet()) {
            if (!regionInterface.get(pluginName).canPlace(player, block)) {
                return false;
            }
        }
        return true;
    }

    public static boolean canBreak(Player player, Block block) {
        for (String pluginName : regionInterface.keySet()) {
            if (!regionInterface.get(pluginName).canBreak(player, block)) {
                return false;
            }
        }
        return true;
    }

    public static boolean canUse(Player player, Block block) {
        for (String pluginName : regionInterface.keySet()) {
            if (!regionInterface.get(pluginName).canUse(player, block)) {
                return false;
            }
        }
        return true;
    }

    public static boolean canHarvest(Player player, Block block) {
        for (String pluginName : regionInterface.keySet()) {
            if (!regionInterface.get(pluginName).canHarvest(player, block)) {
                return false;
            }
        }
        return true;
    }
}
