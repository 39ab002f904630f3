// Stand-in for the Bukkit API (org.bukkit.entity.Entity).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

public interface Entity {
    EntityType getType();

    Location getLocation();

    World getWorld();

    UUID getUniqueId();

    Server getServer();
}
