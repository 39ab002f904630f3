// Stand-in for the Bukkit API (org.bukkit.event.block.BlockPistonExtendEvent).
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/**
 * Ignores direction; Bukkit returns it from getDirection.
 */
public class BlockPistonExtendEvent extends BlockEvent {
    private final List<Block> blocks;

    public BlockPistonExtendEvent(Block piston, List<Block> blocks, BlockFace direction) {
        super(piston);
        this.blocks = blocks;
    }

    public List<Block> getBlocks() {
        return blocks;
    }
}
