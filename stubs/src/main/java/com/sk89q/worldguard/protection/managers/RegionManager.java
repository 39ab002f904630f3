// Stand-in for WorldGuard's RegionManager (com.sk89q.worldguard): the regions of one world, ids case-insensitive.
package com.sk89q.worldguard.protection.managers;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new ConcurrentHashMap<>();

    public boolean hasRegion(String id) { return regions.containsKey(id.toLowerCase(Locale.ROOT)); }
    public void addRegion(ProtectedRegion region) { regions.put(region.getId(), region); }
    public Map<String, ProtectedRegion> getRegions() { return Collections.unmodifiableMap(regions); }
}
