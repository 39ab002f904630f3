// Stand-in for the Bukkit API (org.bukkit.block.Block): a place in a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    Material getType();

    void setType(Material type);

    BlockData getBlockData();

    void setBlockData(BlockData data);

    BlockState getState();

    Block getRelative(int modX, int modY, int modZ);

    Block getRelative(BlockFace face);

    Biome getBiome();

    Location getLocation();

    World getWorld();

    int getX();

    int getY();

    int getZ();
}
