// Stand-in for the Bukkit API (org.bukkit.event.block.BlockFromToEvent): getBlock() is the flowing source.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFromToEvent extends BlockEvent {
    public BlockFromToEvent(Block block, Block toBlock) {
        super(block);
    }
}
