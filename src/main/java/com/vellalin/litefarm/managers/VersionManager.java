/*
 * True only when the running server's Material enum has a constant of exactly that name, case
 * included.
 */
package com.vellalin.litefarm.managers;

import org.bukkit.Material;

public class VersionManager {
    public static boolean isSupports(String material) {
        for (Material m : Material.values()) {
            if (m.name().equals(material)) return true;
        }
        return false;
    }
}
