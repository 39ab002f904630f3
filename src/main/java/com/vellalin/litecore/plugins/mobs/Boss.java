/*
 * Registers a MobsInterface under the key "Boss" in MobsProvider when the Boss plugin is loaded,
 * resolving names through BossAPI.getBoss.
 */
package com.vellalin.litecore.plugins.mobs;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.mineacademy.boss.api.BossAPI;
import org.mineacademy.boss.lib.model.Tuple;
import org.mineacademy.boss.model.BossSpawnReason;
import org.mineacademy.boss.model.SpawnedBoss;

public class Boss {

    public static void register() {
        if (Bukkit.getPluginManager().getPlugin("Boss") == null) return;

        MobsInterface mobsInterface = new MobsInterface() {
            @Override
            public Entity spawn(String name, Location location) {
                org.mineacademy.boss.model.Boss bossEntity = BossAPI.getBoss(name);
                if (bossEntity == null) {
                    return null;
                } else {
                    // The boss spawns with the COMMAND spawn reason. The returned Tuple's value is
                    // cast to SpawnedBoss to reach the live entity, and a null tuple means nothing
                    // spawned, which gives null.
                    Tuple spawned = bossEntity.spawn(location, BossSpawnReason.COMMAND);
                    if (spawned == null) return null;
                    return ((SpawnedBoss) spawned.getValue()).getEntity();
                }
            }

            @Override
            public boolean isPluginItem(String name) {
                // Names are passed through as given, with no case change or color stripping.
                return BossAPI.getBoss(name) != null;
            }
        };

        MobsProvider.mobInterface.put("Boss", mobsInterface);
    }
}
