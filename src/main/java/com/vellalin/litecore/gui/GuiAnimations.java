/*
 * Gives brief visual feedback on a GUI item by swapping its look and playing two sounds. It
 * restores the original after 40 ticks, which is two seconds at 20 ticks per second.
 */
package com.vellalin.litecore.gui;

import com.vellalin.litecore.LiteCore;
import com.vellalin.litecore.items.ItemEdit;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class GuiAnimations {
    public static void tempChangeItem(Player player, ItemStack item, Material material, String name) {
        Material lastMaterial = item.getType();
        // The meta is captured before any change, so the delayed task also restores the original
        // display name and lore.
        ItemMeta lastIm = item.getItemMeta();
        // Banner items keep their material and lore, and only their name changes.
        if(!(lastIm instanceof BannerMeta)) {
            item.setType(material);
            ItemEdit.setLore(item, List.of());
        }
        ItemEdit.setDisplayName(item, "§f" + name);
        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_HURT, 0.5f, 1.5f);
        player.playSound(player.getLocation(), Sound.BLOCK_BEEHIVE_EXIT, 0.5f, 1.3f);
        new BukkitRunnable() {
            @Override
            public void run() {
                // The restore works on the same ItemStack object that was changed above.
                item.setType(lastMaterial);
                item.setItemMeta(lastIm);
            }
        }.runTaskLater(LiteCore.secondPlugin, 40);
    }
}
