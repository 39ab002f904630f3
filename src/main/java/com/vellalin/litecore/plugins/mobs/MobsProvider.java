/*
 * Holds mob plugin adapters keyed by plugin name and dispatches mob names to them. init lets each
 * adapter register itself if its plugin is present, and otherwise falls back to a placeholder that
 * matches nothing.
 */
package com.vellalin.litecore.plugins.mobs;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class MobsProvider {

    public static Map<String, MobsInterface> mobInterface = new HashMap<>();

    public static void init() {
        MythicMobs.register();
        EcoBosses.register();
        Boss.register();
        // The default entry is added only when no plugin registered, so spawn then returns null
        // and isPluginItem returns false.
        if (mobInterface.isEmpty()) mobInterface.put("default", new MobsInterface() {
            @Override
            public Entity spawn(String name, Location location) {
                return null;
            }

            @Override
            public boolean isPluginItem(String name) {
                return false;
            }
        });
    }

    public static Entity spawn(String name, Location location) {

        // The first adapter that recognises the name spawns it. HashMap order is unspecified, so a
        // name known to two plugins may go to either.
        for (String key : mobInterface.keySet()) {
            MobsInterface mobsInterface = mobInterface.get(key);
            if (mobsInterface.isPluginItem(name)) {
                return mobsInterface.spawn(name, location);
            }
        }

        return null;
    }

    public static boolean isPluginItem(String name) {
        for (String key : mobInterface.keySet()) {
            if (mobInterface.get(key).isPluginItem(name)) return true;
        }
        return false;
    }
}
