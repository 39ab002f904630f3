// Stand-in for ItemsAdder's CustomBlock (dev.lone.itemsadder): only what LiteFarm calls.
package dev.lone.itemsadder.api;

import dev.lone.itemsadder.ItemsAdderPlugin;
import org.bukkit.Location;
import org.bukkit.block.Block;

public class CustomBlock {
    private final String id;

    private CustomBlock(String id) { this.id = id; }

    /** Stand-in only: "ns:id" gives "id". */
    public static String plain(String id) { return id == null ? null : id.substring(id.indexOf(':') + 1); }

    public static CustomBlock getInstance(String id) {
        String plain = plain(id);
        return ItemsAdderPlugin.BLOCKS.knows(plain) ? new CustomBlock(plain) : null;
    }

    public static CustomBlock place(String id, Location location) {
        String plain = plain(id);
        return ItemsAdderPlugin.BLOCKS.place(plain, location) ? new CustomBlock(plain) : null;
    }

    public static CustomBlock byAlreadyPlaced(Block block) {
        String id = ItemsAdderPlugin.BLOCKS.at(block.getLocation());
        return id == null ? null : new CustomBlock(id);
    }

    public String getId() { return id; }
}
