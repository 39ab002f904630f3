// Stand-in for the Bukkit API (org.bukkit.event.block.BlockPhysicsEvent).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

/**
 * Ignores changed; Bukkit exposes it via getChangedType.
 */
public class BlockPhysicsEvent extends BlockEvent {
    private final Block sourceBlock;

    public BlockPhysicsEvent(Block block, BlockData changed, Block sourceBlock) {
        super(block);
        this.sourceBlock = sourceBlock;
    }

    public Block getSourceBlock() {
        return sourceBlock;
    }
}
