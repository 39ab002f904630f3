// Stand-in for the Bukkit API (org.bukkit.util.io.BukkitObjectOutputStream): item stacks are written as their
// canonical text (standin.ItemCodec), so equal items give equal bytes.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import org.bukkit.inventory.ItemStack;

import standin.ItemCodec;

public class BukkitObjectOutputStream extends ObjectOutputStream {
    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
        enableReplaceObject(true);
    }

    @Override
    protected Object replaceObject(Object obj) {
        return obj instanceof ItemStack item ? new ItemCodec.Serialized(ItemCodec.encode(item)) : obj;
    }
}
