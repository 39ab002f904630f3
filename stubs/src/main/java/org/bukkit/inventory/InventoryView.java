// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryView): a player's open inventory over their own.
// Raw slots: the top's slots first, then the player's slots 9-35, then the hotbar 0-8.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * getInventory gives null outside the top and 36 player slots; Bukkit throws for negatives other
 * than -999 and -1 and maps armor slots to the bottom.
 */
public class InventoryView {
    private final Inventory top;
    private final HumanEntity player;
    private String title;

    public InventoryView(Inventory top, HumanEntity player, String title) {
        this.top = top;
        this.player = player;
        this.title = title;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Inventory getBottomInventory() {
        return player.getInventory();
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int countSlots() {
        return top.getSize() + 41;
    }

    public Inventory getInventory(int rawSlot) {
        if (rawSlot < 0 || rawSlot >= top.getSize() + 36) return null;
        return rawSlot < top.getSize() ? top : getBottomInventory();
    }

    public int convertSlot(int rawSlot) {
        int size = top.getSize();
        if (rawSlot < size) return rawSlot;
        int slot = rawSlot - size;
        return slot >= 27 ? slot - 27 : slot + 9;
    }

    public ItemStack getItem(int rawSlot) {
        Inventory inv = getInventory(rawSlot);
        return inv == null ? null : inv.getItem(convertSlot(rawSlot));
    }

    public void setItem(int rawSlot, ItemStack item) {
        Inventory inv = getInventory(rawSlot);
        if (inv != null) inv.setItem(convertSlot(rawSlot), item);
    }

    public ItemStack getCursor() {
        return player.getItemOnCursor();
    }
}
