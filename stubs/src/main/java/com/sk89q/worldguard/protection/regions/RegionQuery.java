// Stand-in for WorldGuard's RegionQuery (com.sk89q.worldguard): only testBuild.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;

public class RegionQuery {
    private final RegionContainer container;

    RegionQuery(RegionContainer container) { this.container = container; }

    /**
     * As WorldGuard with no flags set on regions: outside every region all may; inside, only a player who is a member
     * of every region there. The same answer for BUILD, BLOCK_PLACE, BLOCK_BREAK and USE.
     */
    public boolean testBuild(Location location, LocalPlayer player, StateFlag... flags) {
        RegionManager manager = container.get(location.getExtent());
        if (manager == null) return true;
        int x = (int) Math.floor(location.getX()), y = (int) Math.floor(location.getY());
        int z = (int) Math.floor(location.getZ());
        for (ProtectedRegion region : manager.getRegions().values()) {
            if (region.contains(x, y, z) && (player == null || !region.isMember(player))) return false;
        }
        return true;
    }
}
