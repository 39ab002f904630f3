// Stand-in for the Bukkit API (org.bukkit.Particle) at the 1.20.4 level.
package org.bukkit;

public enum Particle {
    ITEM_CRACK
}
