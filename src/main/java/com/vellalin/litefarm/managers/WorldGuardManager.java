/*
 * Checks regions by name for a player. isRegion looks for a region with that ID in the player's
 * world. isInRegion looks at the regions that apply at the player's location and checks whether
 * any of their IDs matches one of the names, ignoring case.
 */
package com.vellalin.litefarm.managers;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class WorldGuardManager {
    public static boolean isRegion(Player player, String name) {
        RegionManager regions = WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(player.getWorld()));
        // The container gives null for a world that WorldGuard has no region manager for, and that
        // case counts as no region.
        return regions != null && regions.hasRegion(name);
    }

    /** Does the player stand in one of these regions; never without WorldGuard. */
    public static boolean isInRegion(Player player, List<String> names) {
        if (Bukkit.getPluginManager().getPlugin("WorldGuard") == null) return false;
        for (ProtectedRegion region : WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery()
                .getApplicableRegions(BukkitAdapter.adapt(player.getLocation()))) {
            if (names.stream().anyMatch(region.getId()::equalsIgnoreCase)) return true;
        }
        return false;
    }
}
