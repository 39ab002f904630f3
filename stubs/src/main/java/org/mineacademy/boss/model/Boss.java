// Stand-in for Boss's Boss (org.mineacademy.boss): a boss type that spawns a plain entity.
package org.mineacademy.boss.model;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.mineacademy.boss.lib.model.Tuple;

public class Boss {
    private final String name;
    private final EntityType type;

    public Boss(String name, EntityType type) { this.name = name; this.type = type; }

    public String getName() { return name; }

    public Tuple<Boss, SpawnedBoss> spawn(Location at, BossSpawnReason reason) {
        return new Tuple<>(this, new SpawnedBoss(at.getWorld().spawnEntity(at, type)));
    }
}
