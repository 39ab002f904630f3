// Stand-in for the Bukkit API (org.bukkit.persistence.PersistentDataContainer).
package org.bukkit.persistence;

import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {
    <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value);

    /** The value, null when absent; IllegalArgumentException when it is stored as another type. */
    <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type);

    void remove(NamespacedKey key);

    boolean isEmpty();
}
