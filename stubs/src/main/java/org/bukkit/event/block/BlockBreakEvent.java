// Stand-in for the Bukkit API (org.bukkit.event.block.BlockBreakEvent).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockBreakEvent extends BlockEvent {
    private final Player player;

    public BlockBreakEvent(Block block, Player player) {
        super(block);
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    /** Nothing to turn off: broken blocks drop nothing by themselves on the stand-in server. */
    public void setDropItems(boolean dropItems) {
    }
}
