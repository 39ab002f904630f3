// Stand-in for Oraxen's OraxenBlocks (io.th0rgal.oraxen): only what LiteFarm calls.
package io.th0rgal.oraxen.api;

import io.th0rgal.oraxen.OraxenPlugin;
import io.th0rgal.oraxen.mechanics.Mechanic;
import org.bukkit.Location;

public final class OraxenBlocks {
    public static void place(String itemId, Location location) { OraxenPlugin.BLOCKS.place(itemId, location); }

    public static Mechanic getOraxenBlock(Location location) {
        String id = OraxenPlugin.BLOCKS.at(location);
        return id == null ? null : new Mechanic(id);
    }
}
