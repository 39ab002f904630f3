// Stand-in for WorldGuard's RegionContainer (com.sk89q.worldguard): region managers by world.
package com.sk89q.worldguard.protection.regions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;
import org.bukkit.Bukkit;

public class RegionContainer {
    /** Stand-in only: read again at each enable. */
    public final Map<String, RegionManager> managers = new ConcurrentHashMap<>();

    /** The world's manager; null for a world neither on the server nor in regions.txt. */
    public RegionManager get(World world) {
        if (world == null) return null;
        RegionManager manager = managers.get(world.getName());
        if (manager == null && Bukkit.getWorld(world.getName()) != null) manager = load(world.getName());
        return manager;
    }

    public RegionQuery createQuery() { return new RegionQuery(this); }

    /** Stand-in only: the manager of a world by name, made if needed. */
    public RegionManager load(String worldName) { return managers.computeIfAbsent(worldName, name -> new RegionManager()); }
}
