/*
 * Static helpers shared across the plugin, with no state of their own. They find plants,
 * fertilizers and drops in the loaded LiteFarm.data lists by id, look up language strings, and
 * build colored time labels. They also tag ItemStacks with persistent values under
 * plugin-namespaced keys and read them back, convert items to and from Base64 text, and choose a
 * block material for a biome. Each tag writer has a matching reader, so a value stored under a
 * field name must be read back with the same name and data type.
 */
package com.vellalin.litefarm.utils;

import com.vellalin.litefarm.LiteFarm;
import com.vellalin.litefarm.managers.Data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.annotation.Nullable;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Biome;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;
import org.yaml.snakeyaml.external.biz.base64Coder.Base64Coder;

public class Utils {

    /**
     * Scans the plants in list order and returns the first whose id matches, or null when none
     * does.
     */
    public static Data.Plant getPlantsById(int id) {
        for (Data.Plant plant: LiteFarm.data.plants) {
            if (plant.id == id) {
                return plant;
            }
        }
        return null;
    }

    /**
     * Same first-match linear scan as getPlantsById, over the fertilizer list, returning null when
     * nothing matches.
     */
    public static Data.Fertilizer getFertilizerId(int id) {
        for (Data.Fertilizer fertilizer: LiteFarm.data.fertilizers) {
            if (fertilizer.id == id) {
                return fertilizer;
            }
        }
        return null;
    }

    /**
     * When no translation exists, the key itself is returned, so a missing entry shows up as the
     * raw key rather than a null.
     */
    public static String lang(String key) {
        String msg = LiteFarm.langData.get(key);

        if (msg == null)
            return key;

        return msg;
    }

    /**
     * For example, 3725 seconds gives HH=1, MM=2 and SS=5, which becomes "§61<hour> §62<min>
     * §605<sec>", while 45 seconds gives only "§645<sec>".
     */
    public static String formatSecondsToHHMMSS(int seconds) {
        int HH = seconds / 3600;
        int MM = (seconds % 3600) / 60;
        int SS = seconds % 60;

        String message = "";

        if (HH > 0)
            message = message + "§6" + HH + lang("gui.hour") + " ";

        // Minutes are shown whenever hours are, even at zero, so 3605 seconds prints "0" minutes
        // between the hours and the seconds.
        if (MM > 0 || HH > 0)
            message = message + "§6" + MM + lang("gui.min") + " ";

        // Seconds are zero-padded to two digits only when a larger unit precedes them; on their
        // own they print with no padding.
        if (MM == 0 && HH == 0)
            message = message + "§6" + String.format("%01d", SS) + lang("gui.sec");
        else
            message = message + "§6" + String.format("%02d", SS) + lang("gui.sec");

        // Trimming removes the separator space left after the last unit.
        return message.trim();
    }

    /**
     * Stores the string under the fixed "gui" key, which is the key the one-argument readNbt
     * reads. It returns null when the item has no meta, and otherwise returns the same item, now
     * modified.
     */
    public static ItemStack addNbtString(ItemStack item, String string) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) { return null; }
        NamespacedKey key = new NamespacedKey(LiteFarm.plugin, "gui");
        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(key, PersistentDataType.STRING, string);
        // The edited meta only takes effect once it is set back on the item.
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Like the two-argument version, but the key name comes from field, so readNbt(item, field)
     * can find the value.
     */
    public static ItemStack addNbtString(ItemStack item, String string, String field) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) { return null; }
        NamespacedKey key = new NamespacedKey(LiteFarm.plugin, field);
        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(key, PersistentDataType.STRING, string);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Writes a BOOLEAN-typed tag under field, replacing any earlier value stored under that key.
     */
    public static ItemStack addNbtBoolean(ItemStack item, boolean value, String field) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) { return null; }
        NamespacedKey key = new NamespacedKey(LiteFarm.plugin, field);
        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(key, PersistentDataType.BOOLEAN, value);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Returns null when the item has no meta; otherwise it sets the name and returns the same
     * item.
     */
    public static ItemStack setDisplayName(ItemStack item, String name) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) { return null; }
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack addLore(ItemStack item, String string) {
        ItemMeta meta = item.getItemMeta();
        List<String> lore;
        lore = meta.getLore();
        // With no existing lore, the list starts with just this one line; otherwise the line is
        // appended at the end.
        if (lore == null)
            lore = List.of(string);
        else
            lore.add(string);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Searches the drop lists of all plants in order and returns the first drop with this id, or
     * null.
     */
    public static Data.Drop getDropById(long id) {
        for (Data.Plant plant : LiteFarm.data.plants) {
            for (Data.Drop drop: plant.dropsItem) {
                if (drop.id == id)
                    return drop;
            }
        }
        return null;
    }

    /**
     * Yields 0 both for a null item and for a missing or non-DOUBLE tag, so callers cannot tell an
     * absent value from a stored zero.
     */
    public static double readNbtDouble(ItemStack item, String field) {
        if (item == null)
            return 0D;
        PersistentDataContainer container = item.getItemMeta().getPersistentDataContainer();
        NamespacedKey key = new NamespacedKey(LiteFarm.plugin, field);
        if (container.get(key, PersistentDataType.DOUBLE) == null)
            return 0D;
        return container.get(key, PersistentDataType.DOUBLE);
    }

    public static ItemStack addNbtDouble(ItemStack item, double value, String field) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) { return null; }
        NamespacedKey key = new NamespacedKey(LiteFarm.plugin, field);
        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(key, PersistentDataType.DOUBLE, value);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Reads the LONG stored under "id", as written by addNbtLong with field "id". It yields 0 when
     * the item is null or has no such tag.
     */
    public static Long readId(ItemStack item) {
        if (item == null)
            return 0L;
        PersistentDataContainer container = item.getItemMeta().getPersistentDataContainer();
        NamespacedKey key = new NamespacedKey(LiteFarm.plugin, "id");
        if (container.get(key, PersistentDataType.LONG) == null)
            return 0L;
        return container.get(key, PersistentDataType.LONG);
    }

    /**
     * Writes a LONG-typed tag; readId reads values of this type back when field is "id".
     */
    public static ItemStack addNbtLong(ItemStack item, long value, String field) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) { return null; }
        NamespacedKey key = new NamespacedKey(LiteFarm.plugin, field);
        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(key, PersistentDataType.LONG, value);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Decodes the Base64 text and deserializes one ItemStack from it. Any failure, such as bad
     * Base64 or a non-ItemStack object, prints the stack trace and returns null.
     */
    public static ItemStack itemStackFromBase64(String data) {
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64Coder.decode(data));
            BukkitObjectInputStream dataInput = new BukkitObjectInputStream(inputStream);
            ItemStack obj = (ItemStack) dataInput.readObject();
            dataInput.close();
            return obj;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The inverse of itemStackFromBase64. Unlike the reader, a failure here throws
     * IllegalStateException rather than returning null.
     */
    public static String itemStackToBase64(ItemStack item) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            BukkitObjectOutputStream dataOutput = new BukkitObjectOutputStream(outputStream);
            dataOutput.writeObject(item);
            // The stream is closed before the buffer is read, so all written bytes are flushed
            // into outputStream.
            dataOutput.close();
            return new String(Base64Coder.encode(outputStream.toByteArray()));
        } catch (Exception ex) {
            throw new IllegalStateException("Unable to save item stacks.", ex);
        }
    }

    /**
     * Because the switch uses ordinal values, the mapping depends on the declaration order of the
     * Biome enum constants.
     */
    public static Material biomeBlock(Biome biome) {
        // Cases are matched against the biome's ordinal value
        switch (biome.ordinal()) {
            case 0, 18, 34, 35, 36, 37, 38 -> {
                return Material.WATER_BUCKET;
            }
            case 1, 3, 4, 5, 6, 8, 19, 21, 22, 25, 26, 27, 28, 29, 41, 42, 43, 45, 46, 47, 48, 57, 58 -> {
                return Material.GRASS_BLOCK;
            }
            case 2, 7, 15, 16, 17, 49, 63 -> {
                return Material.SAND;
            }
            case 9, 50, 51, 52, 53 -> {
                return Material.NETHERRACK;
            }
            case 10, 30, 31, 32, 33 -> {
                return Material.END_STONE;
            }
            case 11, 39 -> {
                return Material.ICE;
            }
            case 12, 13, 20, 23, 59, 60, 61, 62 -> {
                return Material.SNOW_BLOCK;
            }
            case 54, 56 -> {
                return Material.ANDESITE;
            }
            case 55 -> {
                return Material.GRAVEL;
            }
            // Any ordinal not listed above, including ones beyond 63, maps to DIRT.
            default -> {
                return Material.DIRT;
            }
        }
    }

    /**
     * Reads the STRING stored under the "gui" key, as written by the two-argument addNbtString,
     * and returns null when that tag is absent.
     */
    @Nullable
    public static String readNbt (ItemStack item) {
        PersistentDataContainer container = item.getItemMeta().getPersistentDataContainer();
        NamespacedKey key = new NamespacedKey(LiteFarm.plugin, "gui");
        if (container.get(key, PersistentDataType.STRING) == null)
            return null;
        return container.get(key, PersistentDataType.STRING);
    }

    /**
     * Reads the STRING stored under the given field name, and returns null when the tag is missing
     * or holds another data type.
     */
    @Nullable
    public static String readNbt (ItemStack item, String field) {
        PersistentDataContainer container = item.getItemMeta().getPersistentDataContainer();
        NamespacedKey key = new NamespacedKey(LiteFarm.plugin, field);
        if (container.get(key, PersistentDataType.STRING) == null)
            return null;
        return container.get(key, PersistentDataType.STRING);
    }
}
