// Stand-in for the WorldGuard plug-in (com.sk89q.worldguard): cuboid regions with members from
// plugins/WorldGuard/regions.txt.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import stubplugins.DataFile;

public class WorldGuardPlugin extends JavaPlugin {
    private static WorldGuardPlugin instance;

    public WorldGuardPlugin() { instance = this; }
    public static WorldGuardPlugin inst() { return instance; }
    /**
     * Unlike WorldGuard, which wraps the live player, this copies the name and UUID once.
     */
    public LocalPlayer wrapPlayer(Player player) { return new LocalPlayer(player.getName(), player.getUniqueId()); }

    @Override
    public void onEnable() {
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        container.managers.clear();
        DataFile.read(this, "regions.txt", "<id> <world> <x1> <y1> <z1> <x2> <y2> <z2> [member names, comma-separated]", 8, 9, f -> {
            int[] c = DataFile.ints(f, 2, 6);
            container.load(f[1]).addRegion(new ProtectedRegion(f[0], c[0], c[1], c[2], c[3], c[4], c[5], DataFile.names(f, 8)));
        });
    }
}
