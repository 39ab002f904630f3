/*
 * Registers a MobsInterface under the key "MythicMobs" in MobsProvider when MythicMobs is loaded.
 * Both methods reduce the incoming name the same way before asking the MythicMobs mob manager.
 */
package com.vellalin.litecore.plugins.mobs;

import io.lumine.mythic.api.adapters.AbstractLocation;
import io.lumine.mythic.api.mobs.MythicMob;
import io.lumine.mythic.bukkit.MythicBukkit;

import java.util.Optional;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class MythicMobs {

    public static void register() {
        if (Bukkit.getPluginManager().getPlugin("MythicMobs") == null) return;

        MobsInterface mobsInterface = new MobsInterface() {
            @Override
            public Entity spawn(String name, Location location) {
                // Color codes are stripped both before and after splitting, so "Skeleton=3"
                // resolves to "Skeleton" and the text after '=' is dropped.
                name = ChatColor.stripColor(ChatColor.stripColor(name).split("=")[0]);
                Optional<MythicMob> mob = MythicBukkit.inst().getMobManager().getMythicMob(name);
                MythicMob mythicMob = mob.orElse(null);
                if (mythicMob == null) {
                    return null;
                } else {
                    // The AbstractLocation carries only the world name and x, y, z, so yaw and
                    // pitch are not passed on; the second argument, 1, is the spawn level.
                    return mythicMob.spawn(new AbstractLocation(location.getWorld().getName(), location.getX(), location.getY(), location.getZ()), 1).getEntity().getBukkitEntity();
                }
            }

            @Override
            public boolean isPluginItem(String name) {
                // only the part before '=' names the mob
                name = ChatColor.stripColor(ChatColor.stripColor(name).split("=")[0]);
                Optional<MythicMob> mob = MythicBukkit.inst().getMobManager().getMythicMob(name);
                return mob.orElse(null) != null;
            }
        };

        MobsProvider.mobInterface.put("MythicMobs", mobsInterface);
    }
}
