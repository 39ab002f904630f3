// Stand-in for the Bukkit API (org.bukkit.inventory.meta.BannerMeta).
package org.bukkit.inventory.meta;

public interface BannerMeta extends ItemMeta {
}
