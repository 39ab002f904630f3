// Shared helper of the Oraxen and ItemsAdder stand-ins: known custom block ids and where they were placed.
package stubplugins;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Location;
import org.bukkit.Material;

/** A custom block is a NOTE_BLOCK placed by us; it is gone once that block is no longer a NOTE_BLOCK. */
public final class PlacedBlocks {
    /** The known ids, read again at each enable. */
    public final Set<String> ids = ConcurrentHashMap.newKeySet();
    private final Map<String, String> placed = new ConcurrentHashMap<>();

    public void add(String id) { ids.add(id); }

    public boolean knows(String id) { return id != null && ids.contains(id); }

    /** False, and nothing placed, for an unknown id. */
    public boolean place(String id, Location at) {
        if (!knows(id)) return false;
        at.getBlock().setType(Material.NOTE_BLOCK);
        placed.put(key(at), id);
        return true;
    }

    public String at(Location at) {
        String key = key(at);
        String id = placed.get(key);
        if (id != null && at.getBlock().getType() != Material.NOTE_BLOCK) {
            placed.remove(key, id);
            return null;
        }
        return id;
    }

    private static String key(Location at) {
        return at.getWorld().getName() + ' ' + at.getBlockX() + ' ' + at.getBlockY() + ' ' + at.getBlockZ();
    }
}
