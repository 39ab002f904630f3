// Stand-in for the Bukkit API (org.bukkit.inventory.meta.SpawnEggMeta).
package org.bukkit.inventory.meta;

public interface SpawnEggMeta extends ItemMeta {
}
