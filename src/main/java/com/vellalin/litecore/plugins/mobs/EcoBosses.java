/*
 * Registers a MobsInterface under the key "EcoBosses" in MobsProvider when EcoBosses is loaded,
 * looking bosses up by id.
 */
package com.vellalin.litecore.plugins.mobs;

import com.willfp.ecobosses.bosses.Bosses;
import com.willfp.ecobosses.bosses.EcoBoss;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class EcoBosses {

    public static void register() {
        if (Bukkit.getPluginManager().getPlugin("EcoBosses") == null) return;

        MobsInterface mobsInterface = new MobsInterface() {
            @Override
            public Entity spawn(String name, Location location) {
                // Names are lowercased before lookup, so "Dragon" and "dragon" both resolve to the
                // id "dragon"; isPluginItem lowercases the same way, so the two methods agree.
                EcoBoss ecoBossEntity = Bosses.getByID(name.toLowerCase());
                if (ecoBossEntity == null) {
                    return null;
                } else {
                    return ecoBossEntity.spawn(location).getEntity();
                }
            }

            @Override
            public boolean isPluginItem(String name) {
                return Bosses.getByID(name.toLowerCase()) != null;
            }
        };

        MobsProvider.mobInterface.put("EcoBosses", mobsInterface);
    }
}
