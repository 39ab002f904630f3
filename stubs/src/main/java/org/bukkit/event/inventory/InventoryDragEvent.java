// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryDragEvent).
package org.bukkit.event.inventory;

import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends InventoryEvent {
    private final Map<Integer, ItemStack> addedItems;

    public InventoryDragEvent(InventoryView view, Map<Integer, ItemStack> slots) {
        super(view);
        this.addedItems = slots;
    }

    public Set<Integer> getRawSlots() {
        return addedItems.keySet();
    }
}
