// Stand-in for the Bukkit API (org.bukkit.event.block.BlockPlaceEvent).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Ignores against, which Bukkit returns from getBlockAgainst.
 */
public class BlockPlaceEvent extends BlockEvent {
    private final ItemStack itemInHand;
    private final Player player;

    public BlockPlaceEvent(Block placed, Block against, ItemStack itemInHand, Player player) {
        super(placed);
        this.itemInHand = itemInHand;
        this.player = player;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public Player getPlayer() {
        return player;
    }
}
