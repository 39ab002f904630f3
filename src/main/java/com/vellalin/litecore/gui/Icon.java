package com.vellalin.litecore.gui;

import com.vellalin.litecore.items.ItemEdit;
import com.vellalin.litecore.managers.LanguagesManager;
import com.vellalin.litecore.nbt.NBTUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Wraps an ItemStack. Every setter changes the wrapped stack in place, and the ItemStack
 * constructors keep the caller's object.
 */
public class Icon {
    ItemStack itemStack;
    public Icon(String type) {
        // Any type other than "add" or "back" leaves itemStack null.
        if (type.equals("add")) {
            itemStack = new ItemStack(Material.WRITABLE_BOOK);
            ItemEdit.setDisplayName(itemStack, LanguagesManager.lang("gui.add"));
            // Sets the "gui" tag that GuiEvent reads and passes to click handlers.
            NBTUtils.setNbtString(itemStack, "add", "gui");
        } else if (type.equals("back")) {
            itemStack = new ItemStack(Material.FLINT);
            ItemEdit.setDisplayName(itemStack, LanguagesManager.lang("gui.back"));
            NBTUtils.setNbtString(itemStack, "back", "gui");
        }
    }

    public Icon(Material material) {
        this.itemStack = new ItemStack(material);
    }

    public Material getMaterial() {
        return itemStack.getType();
    }

    public Icon(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public Icon(ItemStack itemStack, String displayName, String guiKey) {
        this.itemStack = itemStack;
        ItemEdit.setDisplayName(itemStack, displayName);
        NBTUtils.setNbtString(itemStack, guiKey, "gui");
    }

    public ItemStack get() {
        return itemStack;
    }

    public void setName(String text) {
        ItemEdit.setDisplayName(itemStack, text);
    }

    public String getName() {
        ItemMeta itemMeta = itemStack.getItemMeta();
        if(itemMeta == null) return "";
        String name = itemMeta.getDisplayName();
        // Never returns null. Gives "" when there is no meta or no name.
        if(name.isEmpty()) return "";
        return name;
    }

    public List<String> getLore() {
        ItemMeta itemMeta = itemStack.getItemMeta();
        // Gives null only when there is no meta, and an empty list when there is no lore.
        if(itemMeta == null) return null;
        if(itemMeta.getLore() == null) return new ArrayList<>();
        return itemMeta.getLore();
    }

    public void setLore(String text) {
        ItemEdit.setLore(itemStack, text);
    }

    public void setLore(List<String> text) {
        ItemEdit.setLore(itemStack, text);
    }

    public void setModelData(String dataRaw) {
        // Parsed before the meta check, so non-numeric input throws NumberFormatException either
        // way.
        int data = Integer.parseInt(dataRaw);
        ItemMeta itemMeta = itemStack.getItemMeta();
        if(itemMeta == null) return;
        itemMeta.setCustomModelData(data);
        itemStack.setItemMeta(itemMeta);
    }

    public void addLore(String text) {
        ItemEdit.addLore(itemStack, text);
    }

    public void addLore(String text, int index) {
        ItemEdit.addLore(itemStack, text, index);
    }

    public void addLore(List<String> text, int index) {
        ItemEdit.addLore(itemStack, text, index);
    }

    public void addLore(List<String> text) {
        ItemEdit.addLore(itemStack, text);
    }

    public void addNbtString(String name, String value) {
        NBTUtils.setNbtString(itemStack, name, value);
    }

    public void addNbtLong(Long value, String key) {
        NBTUtils.setNbtLong(itemStack, value, key);
    }

    /**
     * Sets the "gui" tag to the given value, like the three-argument constructor.
     */
    public void addNbtString(String gui) {
        NBTUtils.setNbtString(itemStack, gui, "gui");
    }

    public void setMaterial(Material material) {
        ItemEdit.setMaterial(itemStack, material);
    }

    public void setAmount(int amount) {
        ItemEdit.setAmount(itemStack, amount);
    }

    @SuppressWarnings("deprecation")
    public void setHead(OfflinePlayer player) {
        // Items that are not player heads are left unchanged.
        if(itemStack.getType() != Material.PLAYER_HEAD) return;
        SkullMeta itemMeta = (SkullMeta) itemStack.getItemMeta();
        if(itemMeta == null) return;
        itemMeta.setOwningPlayer(player);
        itemStack.setItemMeta(itemMeta);
    }
}
