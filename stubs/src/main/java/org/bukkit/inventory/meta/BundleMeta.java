// Stand-in for the Bukkit API (org.bukkit.inventory.meta.BundleMeta).
package org.bukkit.inventory.meta;

import org.bukkit.inventory.ItemStack;

public interface BundleMeta extends ItemMeta {
    void addItem(ItemStack item);
}
