// Stand-in for the Bukkit API (org.bukkit.util.io.BukkitObjectInputStream): reads what BukkitObjectOutputStream wrote.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import standin.ItemCodec;

public class BukkitObjectInputStream extends ObjectInputStream {
    public BukkitObjectInputStream(InputStream in) throws IOException {
        super(in);
        enableResolveObject(true);
    }

    @Override
    protected Object resolveObject(Object obj) {
        // Only item stacks are rebuilt here, whereas Bukkit restores any
        // ConfigurationSerializable.
        return obj instanceof ItemCodec.Serialized s ? ItemCodec.decode(s.text()) : obj;
    }
}
