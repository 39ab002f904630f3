/*
 * Static helpers that edit an ItemStack in place and return that same stack so calls can be
 * chained. The meta-based methods share one pattern. Each reads the ItemMeta, edits it, then
 * writes it back with setItemMeta, because in Bukkit getItemMeta hands out a copy and edits to it
 * do not reach the stack until that write. They return null when the stack has no meta, and some
 * also return null for a null text argument, so a caller must check the result before chaining.
 */
package com.vellalin.litecore.items;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemEdit {
    public static ItemStack setDisplayName(ItemStack item, String name) {
        ItemMeta im = item.getItemMeta();
        if (im == null) return null;
        if (name == null) return null;
        im.setDisplayName(name);
        item.setItemMeta(im);
        return item;
    }

    /**
     * Appends to the current display name: a name of "Sword" plus " +1" becomes "Sword +1".
     */
    public static ItemStack addDisplayName(ItemStack item, String name) {
        ItemMeta im = item.getItemMeta();
        if (im == null) return null;
        if (name == null) return null;
        im.setDisplayName(im.getDisplayName() + name);
        item.setItemMeta(im);
        return item;
    }

    /**
     * Puts one lore line at the end. When the item has no lore yet, the lore becomes a one-line
     * list holding the string.
     */
    public static ItemStack addLore(ItemStack item, String string) {
        ItemMeta im = item.getItemMeta();
        if (im == null) return null;
        List<String> lore = im.getLore();
        if (lore == null) {
            lore = List.of(string);
        } else {
            lore.add(string);
        }
        im.setLore(lore);
        item.setItemMeta(im);
        return item;
    }

    /**
     * Inserts at index line and shifts later lines down. line must be from 0 to the current lore
     * size, or List.add throws IndexOutOfBoundsException. When there is no lore yet, line is
     * ignored.
     */
    public static ItemStack addLore(ItemStack item, String string, int line) {
        ItemMeta im = item.getItemMeta();
        if (im == null) return null;
        List<String> lore = im.getLore();
        if (lore == null) {
            lore = List.of(string);
        } else {
            lore.add(line, string);
        }
        im.setLore(lore);
        item.setItemMeta(im);
        return item;
    }

    /**
     * Replaces all existing lore with exactly one line.
     */
    public static ItemStack setLore(ItemStack item, String string) {
        ItemMeta im = item.getItemMeta();
        if (im == null) return null;
        if (string == null) return null;
        im.setLore(List.of(string));
        item.setItemMeta(im);
        return item;
    }

    /**
     * Appends every string in order. With no existing lore, the given list itself becomes the
     * lore.
     */
    public static ItemStack addLore(ItemStack item, List<String> strings) {
        ItemMeta im = item.getItemMeta();
        if (im == null) return null;
        List<String> lore = im.getLore();
        if (lore == null) {
            lore = strings;
        } else {
            lore.addAll(strings);
        }
        im.setLore(lore);
        item.setItemMeta(im);
        return item;
    }
    /**
     * Inserts the whole block starting at index line, which has the same range rule as the
     * single-line insert. Without existing lore, line is ignored.
     */
    public static ItemStack addLore(ItemStack item, List<String> strings, int line) {
        ItemMeta im = item.getItemMeta();
        if (im == null) return null;
        List<String> lore = im.getLore();
        if (lore == null) {
            lore = strings;
        } else {
            lore.addAll(line, strings);
        }
        im.setLore(lore);
        item.setItemMeta(im);
        return item;
    }

    public static ItemStack setLore(ItemStack item, List<String> string) {
        ItemMeta im = item.getItemMeta();
        if (im == null) return null;
        im.setLore(string);
        item.setItemMeta(im);
        return item;
    }

    public static ItemStack setMaterial(ItemStack item, Material material) {
        item.setType(material);
        return item;
    }

    public static ItemStack setAmount(ItemStack item, int amount) {
        item.setAmount(amount);
        return item;
    }

    /**
     * Raises damage and caps it at the material's maximum durability. Materials without durability
     * are returned untouched. Example: maximum 250, current damage 240, adding 20 gives 260, which
     * is capped to 250. Meta that is not Damageable leaves the item unchanged.
     */
    public static ItemStack addDamage(ItemStack item, int damage) {
        if (item.getType().getMaxDurability() == 0) return item;
        ItemMeta im = item.getItemMeta();
        if (im instanceof Damageable dam) {
            dam.setDamage(dam.getDamage() + damage);
            // The subtraction test is the same as damage being greater than the maximum.
            if (dam.getDamage() - item.getType().getMaxDurability() > 0) {
                dam.setDamage(item.getType().getMaxDurability());
            }
            item.setItemMeta(dam);
        }
        return item;
    }
}
