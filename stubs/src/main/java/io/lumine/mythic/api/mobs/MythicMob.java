// Stand-in for MythicMobs' MythicMob (io.lumine.mythic): a mob type that spawns a plain entity.
package io.lumine.mythic.api.mobs;

import io.lumine.mythic.api.adapters.AbstractEntity;
import io.lumine.mythic.api.adapters.AbstractLocation;
import io.lumine.mythic.core.mobs.ActiveMob;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EntityType;

public class MythicMob {
    private final String internalName;
    private final EntityType type;

    public MythicMob(String internalName, EntityType type) { this.internalName = internalName; this.type = type; }

    public String getInternalName() { return internalName; }

    /** Spawns an entity of the mob's type there (the level is not used). */
    public ActiveMob spawn(AbstractLocation at, double level) {
        World world = Bukkit.getWorld(at.getWorldName());
        if (world == null) throw new IllegalArgumentException("Unknown world: " + at.getWorldName());
        Location location = new Location(world, at.getX(), at.getY(), at.getZ());
        return new ActiveMob(new AbstractEntity(world.spawnEntity(location, type)));
    }
}
