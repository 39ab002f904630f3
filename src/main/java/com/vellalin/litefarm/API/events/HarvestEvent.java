/*
 * Bukkit event carrying a harvest: the player, the block, the plant definition and the items to
 * drop, all fixed at construction.
 */
package com.vellalin.litefarm.API.events;

import com.vellalin.litefarm.managers.Data;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class HarvestEvent extends Event {

    /**
     * One static HandlerList is returned by both getHandlers and getHandlerList, as Bukkit needs
     * for custom events.
     */
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final Block block;
    private final Data.Plant plant;
    private final List<ItemStack> dropItems;

    public HarvestEvent(Player player, Block block, Data.Plant plant, List<ItemStack> dropItems) {
        this.player = player;
        this.block = block;
        this.plant = plant;
        this.dropItems = dropItems;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getBlock() {
        return block;
    }

    public Data.Plant getPlant() {
        return plant;
    }

    /**
     * The list received by the constructor is returned as is, not copied, so a listener's changes
     * act on that same list object.
     */
    public List<ItemStack> getDropItems() {
        return dropItems;
    }

    @NotNull
    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
