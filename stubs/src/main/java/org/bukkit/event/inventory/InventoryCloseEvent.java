// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryCloseEvent).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

/**
 * Cancellable here, unlike Bukkit's.
 */
public class InventoryCloseEvent extends InventoryEvent {
    public InventoryCloseEvent(InventoryView view) {
        super(view);
    }

    public HumanEntity getPlayer() {
        return transaction.getPlayer();
    }
}
