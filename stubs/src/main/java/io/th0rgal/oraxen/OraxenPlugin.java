// Stand-in for the Oraxen plug-in (io.th0rgal.oraxen): custom block ids from plugins/Oraxen/blocks.txt, placed as
// NOTE_BLOCKs.
package io.th0rgal.oraxen;

import org.bukkit.plugin.java.JavaPlugin;
import stubplugins.DataFile;
import stubplugins.PlacedBlocks;

public class OraxenPlugin extends JavaPlugin {
    /** Stand-in only. */
    public static final PlacedBlocks BLOCKS = new PlacedBlocks();

    @Override
    public void onEnable() {
        BLOCKS.ids.clear();
        DataFile.read(this, "blocks.txt", "<custom block id>", 1, 1, f -> BLOCKS.add(f[0]));
    }
}
