// Stand-in for the Bukkit API (org.bukkit.inventory.PlayerInventory): 41 slots, 0-8 the hotbar, 40 the off hand.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);

    ItemStack getItemInOffHand();

    int getHeldItemSlot();
}
