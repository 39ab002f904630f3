// Stand-in for the Bukkit API (org.bukkit.event.block.BlockEvent).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.CancellableEvent;

/**
 * Bukkit's BlockEvent is not itself cancellable.
 */
public abstract class BlockEvent extends CancellableEvent {
    protected final Block block;

    protected BlockEvent(Block block) {
        this.block = block;
    }

    public final Block getBlock() {
        return block;
    }
}
