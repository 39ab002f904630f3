/*
 * Reads and writes single typed values in an item's persistent data container, each under a key
 * namespaced to the plugin held in LiteCore.secondPlugin. Each setter fetches the item meta,
 * stores the value and writes the meta back with setItemMeta. Each reader walks item, meta,
 * container and key in turn and falls back to a default (0, 0L, false or null) as soon as one of
 * them is missing. A value written with setNbtInt is read back with readNbtInt under the same
 * name, and likewise for the other types.
 */
package com.vellalin.litecore.nbt;

import com.vellalin.litecore.LiteCore;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

public class NBTUtils {

    /**
     * This is captured once, when the class initializes, so LiteCore.secondPlugin must already be
     * assigned before any NBTUtils method first runs; every key is namespaced to it.
     */
    private static final Plugin plugin = LiteCore.secondPlugin;


    public static double readNbtDouble(ItemStack item, String name) {
        if (item == null) return 0;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return 0;
        PersistentDataContainer container = meta.getPersistentDataContainer();
        // An empty container cannot hold the key, so key construction and lookup are skipped and 0
        // is returned.
        if (container.isEmpty()) return 0;
        NamespacedKey key = new NamespacedKey(plugin, name);
        // The value is looked up twice, once to test for absence and once to unbox, so a missing
        // key gives 0 rather than a failure from unboxing null.
        if (container.get(key, PersistentDataType.DOUBLE) == null) {
            return 0;
        } else {
            return container.get(key, PersistentDataType.DOUBLE);
        }
    }

    public static void setNbtDouble(ItemStack item, double value, String name) {
        ItemMeta meta = item.getItemMeta();
        // Items without meta, such as air, are left unchanged and no error is raised.
        if (meta == null) return;
        NamespacedKey key = new NamespacedKey(plugin, name);
        meta.getPersistentDataContainer().set(key, PersistentDataType.DOUBLE, value);
        // getItemMeta hands out a copy, so the stored value only reaches the item through this
        // setItemMeta call.
        item.setItemMeta(meta);
    }

    public static int readNbtInt(ItemStack item, String name) {
        if (item == null) return 0;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return 0;
        PersistentDataContainer container = meta.getPersistentDataContainer();
        if (container.isEmpty()) return 0;
        NamespacedKey key = new NamespacedKey(plugin, name);
        if (container.get(key, PersistentDataType.INTEGER) == null) {
            return 0;
        } else {
            return container.get(key, PersistentDataType.INTEGER);
        }
    }

    public static void setNbtInt(ItemStack item, int value, String name) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        NamespacedKey key = new NamespacedKey(plugin, name);
        meta.getPersistentDataContainer().set(key, PersistentDataType.INTEGER, value);
        item.setItemMeta(meta);
    }

    public static String readNbtString(ItemStack item, String name) {
        if (item == null) return null;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return null;
        PersistentDataContainer container = meta.getPersistentDataContainer();
        if (container.isEmpty()) return null;
        NamespacedKey key = new NamespacedKey(plugin, name);
        if (container.get(key, PersistentDataType.STRING) == null) {
            return null;
        } else {
            return container.get(key, PersistentDataType.STRING);
        }
    }

    public static boolean readNbtBoolean(ItemStack item, String name) {
        if (item == null) return false;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return false;
        PersistentDataContainer container = meta.getPersistentDataContainer();
        if (container.isEmpty()) return false;
        NamespacedKey key = new NamespacedKey(plugin, name);
        if (container.get(key, PersistentDataType.BOOLEAN) == null) {
            return false;
        } else {
            // Boolean.TRUE.equals keeps the result false rather than throwing if the second lookup
            // comes back null.
            return Boolean.TRUE.equals(container.get(key, PersistentDataType.BOOLEAN));
        }
    }

    public static void setNbtString(ItemStack item, String value, String name) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        NamespacedKey key = new NamespacedKey(plugin, name);
        meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, value);
        item.setItemMeta(meta);
    }


    /**
     * The return type is a boxed Long, but every path shown yields a value, with 0L standing for
     * missing data.
     */
    public static Long readNbtLong(ItemStack item, String name) {
        if (item == null) return 0L;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return 0L;
        PersistentDataContainer container = meta.getPersistentDataContainer();
        if (container.isEmpty()) return 0L;
        NamespacedKey key = new NamespacedKey(plugin, name);
        if (container.get(key, PersistentDataType.LONG) == null) {
            return 0L;
        } else {
            return container.get(key, PersistentDataType.LONG);
        }
    }

    public static void setNbtLong(ItemStack item, Long value, String name) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        NamespacedKey key = new NamespacedKey(plugin, name);
        meta.getPersistentDataContainer().set(key, PersistentDataType.LONG, value);
        item.setItemMeta(meta);
    }
}
