// Stand-in for WorldEdit's Location (com.sk89q.worldedit): a point in a WorldEdit world.
package com.sk89q.worldedit.util;

import com.sk89q.worldedit.world.World;

public final class Location {
    private final World extent;
    private final double x, y, z;

    public Location(World extent, double x, double y, double z) { this.extent = extent; this.x = x; this.y = y; this.z = z; }

    public World getExtent() { return extent; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
}
