/*
 * Places and recognizes custom sprout blocks through Oraxen or ItemsAdder, whichever is installed.
 * pluginDetect must run first to set the shared static choice. Until then isEnable is false, and
 * isSprout and setBlock do nothing. Names may carry a prefix before ':', which is cut off before
 * lookup.
 */
package com.vellalin.litefarm.managers;

import dev.lone.itemsadder.api.CustomBlock;

import io.th0rgal.oraxen.api.OraxenBlocks;
import io.th0rgal.oraxen.mechanics.Mechanic;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;

public class CustomSproutManager {
    /**
     * The detected plugin name, with the text "null" meaning none.
     */
    private static String plugin = "null";

    public static void pluginDetect(){
        if(Bukkit.getServer().getPluginManager().getPlugin("Oraxen") != null){
            plugin = "Oraxen";
        }

        // Checked second, so ItemsAdder wins when both plugins are loaded.
        if(Bukkit.getServer().getPluginManager().getPlugin("ItemsAdder") != null){
            plugin = "ItemsAdder";
        }
    }

    public static boolean isEnable(){
        return !plugin.equals("null");
    }

    private static void setBlockOraxen(Location l, String name){
        // Oraxen requires a name with ':'. Without one nothing is placed, and only the part after
        // the first ':' is used.
        String[] parts = name.split(":");
        if(parts.length == 1){
            return;
        }
        OraxenBlocks.place(parts[1], l);
    }
    public static boolean isSproutOraxen(Block b, String name){
        String[] parts = name.split(":");
        if(parts.length == 1){
            return false;
        } else {
            name = parts[1];
        }
        Mechanic mechanic = OraxenBlocks.getOraxenBlock(b.getLocation());

        if(mechanic != null){
            // Matches when the block's Oraxen item id occurs anywhere within the requested name,
            // not only when the two are equal.
            return name.contains(mechanic.getItemID());
        }

        return false;
    }
    public static boolean isSproutBlockIA(Block b, String name){
        // Unlike the Oraxen path, a name without ':' is used whole.
        if(name.contains(":")) name = name.split(":")[1];

        CustomBlock customBlock = CustomBlock.byAlreadyPlaced(b);
        if(customBlock != null){
            return name.contains(customBlock.getId());
        }

        return false;
    }
    private static void setBlockIA(Location l, String name){
        if(name.contains(":")) name = name.split(":")[1];
        // Places the block only if ItemsAdder returns an instance for the id. An unknown name
        // places nothing.
        if(CustomBlock.getInstance(name) != null) CustomBlock.place(name, l);
    }

    public static boolean isSprout(Block b, String name){
        switch (plugin){
            case "Oraxen":
                return isSproutOraxen(b, name);
            case "ItemsAdder":
                return isSproutBlockIA(b, name);
        }
        return false;
    }

    public static void setBlock(Location l, String name){
        switch (plugin){
            case "Oraxen":
                setBlockOraxen(l, name);
                break;
            case "ItemsAdder":
                setBlockIA(l, name);
                break;
        }
    }
}
