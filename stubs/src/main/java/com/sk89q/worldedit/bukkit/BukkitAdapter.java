// Stand-in for WorldEdit's BukkitAdapter (com.sk89q.worldedit): only what LiteFarm and LiteCore call.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.world.World;

public final class BukkitAdapter {
    public static World adapt(org.bukkit.World world) { return new World(world.getName()); }
    /**
     * Yaw and pitch are not kept, unlike WorldEdit's Location.
     */
    public static Location adapt(org.bukkit.Location at) { return new Location(adapt(at.getWorld()), at.getX(), at.getY(), at.getZ()); }
}
