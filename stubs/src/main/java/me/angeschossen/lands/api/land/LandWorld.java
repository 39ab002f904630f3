// Stand-in for Lands' LandWorld (me.angeschossen.lands): the claims of one world.
package me.angeschossen.lands.api.land;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import me.angeschossen.lands.api.flags.type.RoleFlag;
import org.bukkit.Location;

public class LandWorld {
    /** Stand-in only: the claims by world, read again at each enable. */
    public static final Map<String, LandWorld> WORLDS = new ConcurrentHashMap<>();
    private final List<Land> lands = new CopyOnWriteArrayList<>();

    /** Stand-in only: made for the first claim in the world. */
    public static LandWorld of(String worldName) { return WORLDS.computeIfAbsent(worldName, name -> new LandWorld()); }
    public void addLand(Land land) { lands.add(land); }

    /** Outside every claim: everyone; inside: only players trusted in the claim(s) there. Same for every flag. */
    public boolean hasRoleFlag(UUID player, Location location, RoleFlag flag) {
        for (Land land : lands) {
            if (land.contains(location.getBlockX(), location.getBlockZ()) && !land.isTrusted(player)) return false;
        }
        return true;
    }
}
