// Stand-in for the Bukkit API (org.bukkit.event.block.BlockExplodeEvent).
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;

/**
 * Ignores yield, which Bukkit returns from getYield.
 */
public class BlockExplodeEvent extends BlockEvent {
    private final List<Block> blocks;

    public BlockExplodeEvent(Block what, List<Block> blocks, float yield) {
        super(what);
        this.blocks = blocks;
    }

    public List<Block> blockList() {
        return blocks;
    }
}
