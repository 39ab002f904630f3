// Stand-in for the Bukkit API (org.bukkit.entity.Entity).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.BlockFace;

public interface Entity {
    EntityType getType();

    Location getLocation();

    World getWorld();

    UUID getUniqueId();

    BlockFace getFacing();

    Server getServer();
}
