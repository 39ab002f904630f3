/*
 * Marks an inventory as a library GUI. GuiEvent checks for this holder type before it cancels
 * clicks or calls a handler.
 */
package com.vellalin.litecore.gui;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class CustomInventoryHolder implements InventoryHolder {

    Inventory inventory;

    /**
     * Eighteen slots, which is two rows, with an empty title.
     */
    public CustomInventoryHolder() {
        inventory = Bukkit.createInventory(this, 18, "");
    }

    public CustomInventoryHolder(Inventory inventory) {
        this.inventory = inventory;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
