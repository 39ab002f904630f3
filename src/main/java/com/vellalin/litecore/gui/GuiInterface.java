/*
 * Contract for GUI handlers registered in GuiEvent.inventoryClassMap. Implementers supply action.
 * The default click runs action and then acts on the clicked item's NBT tags: "open" opens another
 * built GUI, "command" runs a console command, and "sound" plays a sound.
 */
package com.vellalin.litecore.gui;

import com.vellalin.litecore.LiteCore;
import com.vellalin.litecore.gui.builder.GuiBuilder;
import com.vellalin.litecore.nbt.NBTUtils;
import com.vellalin.litecore.plugins.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public interface GuiInterface {
    public void action(InventoryClickEvent event, String gui);

    /**
     * Order matters: the shift-left cancel happens first, then action, then the open, command and
     * sound tags.
     */
    default void click(InventoryClickEvent event, String gui) {
        if(event.isLeftClick() && event.isShiftClick()) {
            event.setCancelled(true);
        }
        action(event, gui);
        String open = NBTUtils.readNbtString(event.getCurrentItem(), "open");
        if(open != null) {
            GuiBuilder guiBuilder = LiteCore.customization.guis.get(open);
            if(guiBuilder != null) {
                Inventory inventory = guiBuilder.init(null, (Player) event.getWhoClicked());
                event.getWhoClicked().openInventory(inventory);
                // The new inventory is registered to this same handler, so its clicks come back
                // here.
                GuiEvent.inventoryClassMap.put(inventory, this);
            }
        }
        //// COMMAND
        String cmd = NBTUtils.readNbtString(event.getCurrentItem(), "command");
        if(cmd != null) {
            Player player = (Player) event.getWhoClicked();
            // The leading slash is stripped. For example, "/say %player_name%" clicked by Alex
            // becomes "say Alex", run as the console.
            if(cmd.startsWith("/")) {
                cmd = cmd.substring(1);
            }
            cmd = cmd.replace("%player_name%", player.getName());
            // PlaceholderAPI parsing runs only when a '%' remains and that plugin is loaded.
            if(cmd.contains("%") && Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
                cmd = PlaceholderAPI.parse(player, cmd);
            }
            Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), cmd);
        }
        //// SOUND
        String sound = NBTUtils.readNbtString(event.getCurrentItem(), "sound");
        if(sound != null) {
            // The format is NAME:volume:pitch, so "UI_BUTTON_CLICK:1:2" gives volume 1 and pitch
            // 2. A bare name uses volume 0.3 and pitch 1. An unknown name or missing parts throws.
            if(sound.contains(":")) {
                String[] args = sound.split(":");
                Sound soundType = Sound.valueOf(args[0]);
                Player player = (Player) event.getWhoClicked();
                player.playSound(player, soundType, Float.parseFloat(args[1]), Float.parseFloat(args[2]));
            } else {
                Sound soundType = Sound.valueOf(sound);
                Player player = (Player) event.getWhoClicked();
                player.playSound(player, soundType, 0.3f, 1f);
            }
        }
    }

    default void close(InventoryCloseEvent event) {}
}
