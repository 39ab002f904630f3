// Stand-in for the Bukkit API (org.bukkit.inventory.Inventory); the in-memory one is standin.Inv.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    int getSize();

    /** The live item in the slot, or null when it is empty. */
    ItemStack getItem(int index);

    /** Puts a copy of the item into the slot. */
    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    ItemStack[] getContents();

    InventoryHolder getHolder();

    void clear();
}
