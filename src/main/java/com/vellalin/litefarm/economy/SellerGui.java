/*
 * Marker InventoryHolder that lets the sell-chest listeners recognise their inventory through
 * instanceof checks.
 */
package com.vellalin.litefarm.economy;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

public class SellerGui implements InventoryHolder {
    @NotNull
    @Override
    public Inventory getInventory() {
        return null;
    }
}
