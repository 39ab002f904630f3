// Stand-in for EcoBosses' LivingEcoBoss (com.willfp.ecobosses): a spawned boss.
package com.willfp.ecobosses.bosses;

import org.bukkit.entity.Entity;

public class LivingEcoBoss {
    private final Entity entity;

    LivingEcoBoss(Entity entity) { this.entity = entity; }
    public Entity getEntity() { return entity; }
}
