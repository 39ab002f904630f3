package com.vellalin.litefarm.managers;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.managers.RegionManager;

import org.bukkit.entity.Player;

public class WorldGuardManager {
    public static boolean isRegion(Player player, String name) {
        RegionManager regions = WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(player.getWorld()));
        return regions != null && regions.hasRegion(name);
    }
}
