// Stand-in for WorldGuard's ProtectedRegion (com.sk89q.worldguard): a cuboid with members.
package com.sk89q.worldguard.protection.regions;

import java.util.Locale;
import java.util.Set;
import com.sk89q.worldguard.LocalPlayer;

public class ProtectedRegion {
    private final String id;
    private final int minX, minY, minZ, maxX, maxY, maxZ;
    private final Set<String> members;

    /** Corners in any order; members as lower-case names or UUIDs. */
    public ProtectedRegion(String id, int x1, int y1, int z1, int x2, int y2, int z2, Set<String> members) {
        this.id = id.toLowerCase(Locale.ROOT);
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
        this.members = Set.copyOf(members);
    }

    public String getId() { return id; }
    public boolean contains(int x, int y, int z) {
        return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
    }

    /**
     * Unlike WorldGuard, whose isMember also counts owners and parent regions, this checks only
     * the listed names and UUIDs.
     */
    public boolean isMember(LocalPlayer player) {
        return (player.getName() != null && members.contains(player.getName().toLowerCase(Locale.ROOT)))
                || members.contains(player.getUniqueId().toString());
    }
}
