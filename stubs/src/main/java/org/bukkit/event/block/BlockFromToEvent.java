// Stand-in for the Bukkit API (org.bukkit.event.block.BlockFromToEvent): getBlock() is the flowing source, getToBlock() the block it flows into.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFromToEvent extends BlockEvent {
    private final Block toBlock;

    public BlockFromToEvent(Block block, Block toBlock) {
        super(block);
        this.toBlock = toBlock;
    }

    public Block getToBlock() {
        return toBlock;
    }
}
