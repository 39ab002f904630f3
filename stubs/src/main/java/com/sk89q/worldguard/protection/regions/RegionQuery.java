// Stand-in for WorldGuard's RegionQuery (com.sk89q.worldguard): the regions at a place, and testBuild.
package com.sk89q.worldguard.protection.regions;

import java.util.Collections;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;

public class RegionQuery {
    private final RegionContainer container;

    RegionQuery(RegionContainer container) { this.container = container; }

    /** The regions that hold the location; none in a world without regions. */
    public ApplicableRegionSet getApplicableRegions(Location location) {
        RegionManager manager = container.get(location.getExtent());
        if (manager == null) return Collections.<ProtectedRegion>emptyList()::iterator;
        int x = (int) Math.floor(location.getX()), y = (int) Math.floor(location.getY());
        int z = (int) Math.floor(location.getZ());
        return manager.getRegions().values().stream().filter(region -> region.contains(x, y, z)).toList()::iterator;
    }

    /**
     * As WorldGuard with no flags set on regions: outside every region all may; inside, only a player who is a member
     * of every region there. The same answer for BUILD, BLOCK_PLACE, BLOCK_BREAK and USE.
     */
    public boolean testBuild(Location location, LocalPlayer player, StateFlag... flags) {
        // Unlike WorldGuard, region priorities and owners are not weighed here.
        for (ProtectedRegion region : getApplicableRegions(location)) {
            if (player == null || !region.isMember(player)) return false;
        }
        return true;
    }
}
