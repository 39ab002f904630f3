/*
 * Contract for one region plugin's checks; each method returns true when the player may do that
 * action on that block.
 */
package com.vellalin.litecore.plugins.regions;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public interface RegionInterface {

    boolean canPlace(Player player, Block block);

    boolean canUse(Player player, Block block);

    boolean canBreak(Player player, Block block);

    boolean canHarvest(Player player, Block block);
}
