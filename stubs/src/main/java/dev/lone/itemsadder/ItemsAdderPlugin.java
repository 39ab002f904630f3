// Stand-in for the ItemsAdder plug-in (dev.lone.itemsadder): custom block ids from plugins/ItemsAdder/blocks.txt
// (a namespace "ns:" is dropped), placed as NOTE_BLOCKs.
package dev.lone.itemsadder;

import dev.lone.itemsadder.api.CustomBlock;
import org.bukkit.plugin.java.JavaPlugin;
import stubplugins.DataFile;
import stubplugins.PlacedBlocks;

public class ItemsAdderPlugin extends JavaPlugin {
    /** Stand-in only. */
    public static final PlacedBlocks BLOCKS = new PlacedBlocks();

    @Override
    public void onEnable() {
        BLOCKS.ids.clear();
        DataFile.read(this, "blocks.txt", "<custom block id>  (ns:id or id)", 1, 1, f -> BLOCKS.add(CustomBlock.plain(f[0])));
    }
}
