// Stand-in for the Bukkit API (org.bukkit.block.BlockState): a snapshot of a block.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public interface BlockState {
    Material getType();

    BlockData getBlockData();

    void setBlockData(BlockData data);

    Block getBlock();

    boolean update(boolean force, boolean applyPhysics);
}
