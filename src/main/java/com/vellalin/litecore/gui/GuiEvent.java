/*
 * Routes inventory events from CustomInventoryHolder inventories to handler objects registered in
 * inventoryClassMap. It calls their public click or close methods by reflection. It also cancels
 * edits to the upper slots of these GUIs. Separately, it intercepts chat from players who have a
 * pending InputChatManager prompt and hands the message over.
 */
package com.vellalin.litecore.gui;

import com.vellalin.litecore.LiteCore;
import com.vellalin.litecore.nbt.NBTUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GuiEvent implements Listener {

    /**
     * Keyed by inventory instance. Each entry is removed when that inventory closes.
     */
    public static Map<Inventory, Object> inventoryClassMap = new HashMap<>();

    /**
     * Takes Object so that drag and click events share one entry point.
     */
    public void action(Object e) {
        InventoryClickEvent event = null;
        if (e instanceof InventoryDragEvent) {
            InventoryDragEvent clickEvent = (InventoryDragEvent) e;
            if (!(clickEvent.getInventory().getHolder() instanceof CustomInventoryHolder)) return;
            // countSlots covers the upper inventory plus the player's 36 slots, so the limit
            // becomes upper size minus 6. For an 18-slot GUI: 54 - 36 - 6 = 12, so raw slots 0 to
            // 12 are protected.
            int max = clickEvent.getView().countSlots();
            max -= 36;
            max -= 6;
            // The whole drag is cancelled if any touched slot falls inside the protected range.
            for (Integer rawSlot : clickEvent.getRawSlots()) {
                if (rawSlot <= max) clickEvent.setCancelled(true);
            }
            return;
        }
        if (e instanceof InventoryClickEvent) {
            event = (InventoryClickEvent) e;
        }
        if (event == null) return;
        if (!(event.getInventory().getHolder() instanceof CustomInventoryHolder)) return;
        int max = event.getView().countSlots();
        max -= 36;
        max -= 6;
        if (event.getRawSlot() <= max) event.setCancelled(true);
        // Without a registered handler, only the cancellation above applies.
        Object instance = inventoryClassMap.get(event.getInventory());
        if (instance != null) {
            try {
                Class<?> clazz = instance.getClass();
                Method method = null;
                try {
                    // getMethod also finds public interface default methods, so GuiInterface
                    // implementers resolve to its default click.
                    method = clazz.getMethod("click", InventoryClickEvent.class, String.class);
                } catch (NoSuchMethodException ignored) {
                }
                if (method != null) {
                    String gui = null;
                    ItemStack itemStack = event.getCurrentItem();
                    // The "gui" tag is read only from real items. Empty or air slots pass null.
                    if(itemStack != null && !itemStack.getType().isAir()) {
                        gui = NBTUtils.readNbtString(itemStack, "gui");
                    }
                    method.invoke(instance, event, gui);
                } else {
                    LiteCore.secondPlugin.getLogger().log(Level.WARNING, "Method 'click' not found in class " + clazz.getName());
                }
            } catch (IllegalAccessException | InvocationTargetException ex) {
                ex.printStackTrace();
            }
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent e) {
        action(e);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        action(e);
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        Object instance = inventoryClassMap.get(event.getInventory());
        if (instance != null) {
            try {
                Class<?> clazz = instance.getClass();
                Method method = null;
                try {
                    method = clazz.getMethod("close", InventoryCloseEvent.class);
                } catch (NoSuchMethodException ignored) {
                }
                if (method != null) {
                    method.invoke(instance, event);
                } else {
                    LiteCore.secondPlugin.getLogger().log(Level.WARNING, "Method 'close' not found in class " + clazz.getName());
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not a handler existed, so map entries do not outlive their inventory.
        inventoryClassMap.remove(event.getInventory());
    }

    /**
     * LOWEST priority runs this first, so a prompt answer is cancelled before other listeners see
     * it. This chat event is asynchronous, so onMessage runs off the main thread.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        String msg = event.getMessage();
        String uuid = event.getPlayer().getUniqueId().toString();
        if (InputChatManager.stack.containsKey(uuid)) {
            event.setCancelled(true);
            InputChatManager inputChat = InputChatManager.stack.get(uuid);
            // Removed before delivery so that a second message cannot reach the same prompt.
            InputChatManager.stack.remove(uuid);
            inputChat.onMessage(msg);
        }
    }
}
