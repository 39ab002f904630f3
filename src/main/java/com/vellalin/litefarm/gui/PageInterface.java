/*
 * Defines what a GUI page supplies: create builds an inventory for a title and holder, and
 * prepareIcons supplies the item list. The default genIcon builds an icon with an optional name
 * and lore. It then tags the icon with an action id string under the plugin's "gui"
 * persistent-data key.
 */
package com.vellalin.litefarm.gui;

import com.vellalin.litefarm.LiteFarm;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public interface PageInterface {
    Inventory create(String title, Gui.CustomInventoryHolder holder);

    ArrayList<ItemStack> prepareIcons();

    default ItemStack genIcon(Material material, String name, @Nullable List<String> description, String actionId) {
        ItemStack item = new ItemStack(material);
        ItemMeta itemMeta = item.getItemMeta();

        if (name != null) itemMeta.setDisplayName(name);
        if (description != null) itemMeta.setLore(description);

        item.setItemMeta(itemMeta);

        item = addNbtString(item, actionId);

        return item;
    }

    default ItemStack addNbtString(ItemStack item, String resource) {
        ItemMeta meta = item.getItemMeta();
        // An item without meta, such as air, gives null instead of a tagged item, and genIcon then
        // returns that null.
        if (meta == null) return null;

        NamespacedKey key = new NamespacedKey(LiteFarm.plugin, "gui");
        PersistentDataContainer container = meta.getPersistentDataContainer();
        // Setting the key again overwrites any earlier action id on the item.
        container.set(key, PersistentDataType.STRING, resource);

        // Bukkit's getItemMeta returns a copy, so the tag only reaches the item once the meta is
        // set back.
        item.setItemMeta(meta);

        return item;
    }
}
