// Stand-in for MythicMobs' AbstractLocation (io.lumine.mythic): a point in a world known by name.
package io.lumine.mythic.api.adapters;

public class AbstractLocation {
    private final String world;
    private final double x, y, z;

    public AbstractLocation(String world, double x, double y, double z) {
        this.world = world; this.x = x; this.y = y; this.z = z;
    }

    public String getWorldName() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
}
