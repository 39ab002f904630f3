// Stand-in for the Bukkit API (org.bukkit.inventory.ItemStack): a type, an amount and its meta (standin.Meta).
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.ItemCodec;
import standin.Meta;

/**
 * setItemMeta always returns true, where Bukkit returns false for meta that does not apply to the
 * material, and hashCode skips the meta, which Bukkit's hash includes.
 */
public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private Meta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(ItemStack stack) {
        this(stack.type, stack.amount);
        setItemMeta(stack.meta);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        if (meta != null) meta = meta.convert(type);
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isPlain();
    }

    /** A copy of the meta, or a new one for this type; null for air. */
    public ItemMeta getItemMeta() {
        if (type.isAir()) return null;
        return meta == null ? Meta.forType(type) : meta.convert(type);
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null || type.isAir() ? null : ((Meta) itemMeta).convert(type);
        return true;
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && other.type == type && ItemCodec.encode(withAmount(1)).equals(ItemCodec.encode(other.withAmount(1)));
    }

    private ItemStack withAmount(int n) {
        ItemStack copy = new ItemStack(this);
        copy.amount = n;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack other && other.amount == amount && isSimilar(other);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount);
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(this);
    }

    @Override
    public String toString() {
        return ItemCodec.encode(this);
    }
}
