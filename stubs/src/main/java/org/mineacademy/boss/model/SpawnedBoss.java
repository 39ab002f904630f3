// Stand-in for Boss's SpawnedBoss (org.mineacademy.boss): a spawned boss.
package org.mineacademy.boss.model;

import org.bukkit.entity.Entity;

public class SpawnedBoss {
    private final Entity entity;

    SpawnedBoss(Entity entity) { this.entity = entity; }
    public Entity getEntity() { return entity; }
}
