// Stand-in for the Bukkit API (org.bukkit.event.block.BlockPhysicsEvent).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

public class BlockPhysicsEvent extends BlockEvent {
    private final BlockData changed;
    private final Block sourceBlock;

    public BlockPhysicsEvent(Block block, BlockData changed, Block sourceBlock) {
        super(block);
        this.changed = changed;
        this.sourceBlock = sourceBlock;
    }

    public BlockData getChangedBlockData() {
        return changed;
    }

    public Block getSourceBlock() {
        return sourceBlock;
    }
}
