// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerInteractEvent).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Ignores item, which Bukkit returns from getItem.
 */
public class PlayerInteractEvent extends PlayerEvent {
    private final Action action;
    private final Block clicked;
    private final BlockFace face;
    private final EquipmentSlot hand;

    public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clicked, BlockFace face, EquipmentSlot hand) {
        super(who, false);
        this.action = action;
        this.clicked = clicked;
        this.face = face;
        this.hand = hand;
    }

    public Action getAction() {
        return action;
    }

    public Block getClickedBlock() {
        return clicked;
    }

    public BlockFace getBlockFace() {
        return face;
    }

    public EquipmentSlot getHand() {
        return hand;
    }
}
