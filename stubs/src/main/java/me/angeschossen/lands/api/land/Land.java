// Stand-in for Lands' Land (me.angeschossen.lands): one claimed rectangle (all heights) with trusted players.
package me.angeschossen.lands.api.land;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Land {
    private final int minX, minZ, maxX, maxZ;
    private final Set<String> trusted;

    /** Corners in any order; trusted as lower-case names or UUIDs. */
    public Land(int x1, int z1, int x2, int z2, Set<String> trusted) {
        minX = Math.min(x1, x2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxZ = Math.max(z1, z2);
        this.trusted = Set.copyOf(trusted);
    }

    public boolean contains(int x, int z) { return x >= minX && x <= maxX && z >= minZ && z <= maxZ; }

    /** By UUID, or by the name of the online player with that UUID. */
    public boolean isTrusted(UUID player) {
        if (trusted.contains(player.toString())) return true;
        Player online = Bukkit.getPlayer(player);
        return online != null && trusted.contains(online.getName().toLowerCase(Locale.ROOT));
    }
}
