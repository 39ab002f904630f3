// Stand-in for WorldGuard's WorldGuardPlatform (com.sk89q.worldguard): only getRegionContainer().
package com.sk89q.worldguard.internal.platform;

import com.sk89q.worldguard.protection.regions.RegionContainer;

public interface WorldGuardPlatform {
    RegionContainer getRegionContainer();
}
