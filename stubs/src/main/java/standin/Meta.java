// Part of the stand-in Minecraft server: item meta in memory. Every meta is Damageable; spawn eggs, bundles,
// player heads and banners get their own kinds. Copies take effect only through ItemStack.setItemMeta.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.TreeSet;

import com.google.gson.Gson;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.BundleMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.inventory.meta.SpawnEggMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class Meta implements Damageable {
    private static final Gson GSON = new Gson();

    String name;
    ArrayList<String> lore;
    TreeMap<String, Integer> enchants;
    TreeSet<ItemFlag> flags;
    Integer model;
    int damage;
    TreeMap<String, String> data;
    ArrayList<String> items;
    String owner;

    public static Meta forType(Material type) {
        String n = type.name();
        if (n.endsWith("_SPAWN_EGG")) return new Egg();
        if (type == Material.BUNDLE) return new Bundle();
        if (type == Material.PLAYER_HEAD) return new Skull();
        if (n.endsWith("_BANNER")) return new Banner();
        return new Meta();
    }

    /** A copy of this meta as the kind that the type has. */
    public Meta convert(Material type) {
        return GSON.fromJson(GSON.toJson(this), forType(type).getClass());
    }

    public boolean isPlain() {
        return GSON.toJson(this).equals("{\"damage\":0}");
    }

    @Override
    public boolean hasDisplayName() {
        return name != null;
    }

    @Override
    public String getDisplayName() {
        return name == null ? "" : name;
    }

    /** As on Spigot, whose round trip through chat components drops a leading reset (§r). */
    @Override
    public void setDisplayName(String name) {
        this.name = name == null || name.isEmpty() ? null : name.replaceFirst("^(§r)+", "");
    }

    @Override
    public boolean hasLore() {
        return lore != null;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasEnchants() {
        return enchants != null;
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        if (enchants == null) enchants = new TreeMap<>();
        // The level restriction is ignored and any level is stored. Bukkit refuses a level outside
        // the enchantment's range unless ignoreLevelRestriction is true.
        return !Objects.equals(enchants.put(enchantment.getName(), level), level);
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        if (flags == null) flags = new TreeSet<>();
        flags.addAll(List.of(itemFlags));
    }

    @Override
    public void setCustomModelData(Integer data) {
        model = data;
    }

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public void setDamage(int damage) {
        this.damage = damage;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return new PersistentDataContainer() {
            @Override
            public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
                if (data == null) data = new TreeMap<>();
                data.put(key.toString(), type.getComplexType().getSimpleName() + ":" + value);
            }

            @Override
            public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
                String value = data == null ? null : data.get(key.toString());
                if (value == null) return null;
                String kind = type.getComplexType().getSimpleName() + ":";
                if (!value.startsWith(kind)) throw new IllegalArgumentException("The found tag " + value + " cannot store " + kind);
                String text = value.substring(kind.length());
                // Only Integer, Long, Double, Boolean and String values come back, since values
                // are kept as text. Any other complex type, which Bukkit stores, falls to the
                // default and fails at the cast with ClassCastException.
                Object parsed = switch (kind) {
                    case "Integer:" -> Integer.valueOf(text);
                    case "Long:" -> Long.valueOf(text);
                    case "Double:" -> Double.valueOf(text);
                    case "Boolean:" -> Boolean.valueOf(text);
                    default -> text;
                };
                return type.getComplexType().cast(parsed);
            }

            @Override
            public void remove(NamespacedKey key) {
                if (data != null && data.remove(key.toString()) != null && data.isEmpty()) data = null;
            }

            @Override
            public boolean isEmpty() {
                return data == null;
            }
        };
    }

    @Override
    public Meta clone() {
        return GSON.fromJson(GSON.toJson(this), getClass());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Meta m && m.getClass() == getClass() && GSON.toJson(m).equals(GSON.toJson(this));
    }

    @Override
    public int hashCode() {
        return GSON.toJson(this).hashCode();
    }

    static class Egg extends Meta implements SpawnEggMeta {
    }

    static class Banner extends Meta implements BannerMeta {
    }

    static class Bundle extends Meta implements BundleMeta {
        @Override
        public void addItem(ItemStack item) {
            if (items == null) items = new ArrayList<>();
            items.add(ItemCodec.encode(item));
        }
    }

    static class Skull extends Meta implements SkullMeta {
        @Override
        public boolean setOwningPlayer(OfflinePlayer player) {
            owner = player == null ? null : player.getUniqueId() + " " + player.getName();
            return true;
        }
    }
}
