// Stand-in for EcoBosses' EcoBoss (com.willfp.ecobosses): a boss type that spawns a plain entity.
package com.willfp.ecobosses.bosses;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

public class EcoBoss {
    private final String id;
    private final EntityType type;

    public EcoBoss(String id, EntityType type) { this.id = id; this.type = type; }

    public String getID() { return id; }
    public LivingEcoBoss spawn(Location at) { return new LivingEcoBoss(at.getWorld().spawnEntity(at, type)); }
}
