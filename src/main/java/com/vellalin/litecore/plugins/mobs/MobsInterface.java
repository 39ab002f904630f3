/*
 * Contract each mob plugin adapter implements: recognise a name, then spawn it.
 */
package com.vellalin.litecore.plugins.mobs;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public interface MobsInterface {
    Entity spawn(String name, Location location);
    boolean isPluginItem(String name);
}
