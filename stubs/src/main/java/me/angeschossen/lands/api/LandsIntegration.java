// Stand-in for Lands' LandsIntegration (me.angeschossen.lands): only what LiteCore calls.
package me.angeschossen.lands.api;

import me.angeschossen.lands.api.land.LandWorld;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;

public final class LandsIntegration {
    private static final LandsIntegration INSTANCE = new LandsIntegration();

    public static LandsIntegration of(Plugin plugin) { return INSTANCE; }

    /** Lands is on only in the worlds its claims name: null for any other. */
    public LandWorld getWorld(World world) { return world == null ? null : LandWorld.WORLDS.get(world.getName()); }
}
