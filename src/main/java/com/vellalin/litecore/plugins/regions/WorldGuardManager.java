/*
 * When WorldGuard is loaded, registers under "WorldGuard" in RegionProvider.regionInterface a
 * RegionInterface that asks WorldGuard's region query whether the player may build at the block
 * with the matching flag. Placing, using and breaking use their own flags, and harvesting uses the
 * break flag. Without WorldGuard nothing is registered under that name.
 */
package com.vellalin.litecore.plugins.regions;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class WorldGuardManager {

    public static void register() {
        if (Bukkit.getPluginManager().getPlugin("WorldGuard") == null) return;

        RegionProvider.regionInterface.put("WorldGuard", new RegionInterface() {
            public boolean canPlace(Player player, Block block) {
                return test(player, block, Flags.BLOCK_PLACE);
            }

            public boolean canUse(Player player, Block block) {
                return test(player, block, Flags.USE);
            }

            public boolean canBreak(Player player, Block block) {
                return test(player, block, Flags.BLOCK_BREAK);
            }

            public boolean canHarvest(Player player, Block block) {
                return test(player, block, Flags.BLOCK_BREAK);
            }
        });
    }

    /**
     * testBuild answers for the player, wrapped as a WorldGuard player, at the block's location
     * converted to a WorldEdit location, checking the given flag along with building.
     */
    private static boolean test(Player player, Block block, StateFlag flag) {
        return WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery()
                .testBuild(BukkitAdapter.adapt(block.getLocation()), WorldGuardPlugin.inst().wrapPlayer(player), flag);
    }
}
