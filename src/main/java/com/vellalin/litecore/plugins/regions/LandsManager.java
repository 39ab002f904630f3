/*
 * Plugs the Lands claim plugin into the shared region checks. When Lands is loaded, register()
 * puts a RegionInterface under the key "Lands" in RegionProvider's map, and RegionProvider then
 * asks it alongside any other registered providers. Each check looks up the Lands world for the
 * block's world and asks whether the player's role grants one Lands flag at the block's location.
 */
package com.vellalin.litecore.plugins.regions;

import com.vellalin.litecore.LiteCore;

import me.angeschossen.lands.api.LandsIntegration;
import me.angeschossen.lands.api.flags.type.Flags;
import me.angeschossen.lands.api.land.LandWorld;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class LandsManager {

    public static void register() {
        // Without the Lands plugin nothing is registered, so RegionProvider never calls into the
        // Lands API.
        if (Bukkit.getPluginManager().getPlugin("Lands") == null) return;

        RegionProvider.regionInterface.put("Lands", new RegionInterface() {
            public boolean canPlace(Player player, Block block) {
                LandWorld world = LandsIntegration.of(LiteCore.secondPlugin).getWorld(block.getWorld());
                // A null world means Lands returned no world for this one, so the action is
                // allowed; all four checks use this same fallback.
                if (world != null) {
                    return world.hasRoleFlag(player.getUniqueId(), block.getLocation(), Flags.BLOCK_PLACE);
                }
                return true;
            }

            public boolean canUse(Player player, Block block) {
                LandWorld world = LandsIntegration.of(LiteCore.secondPlugin).getWorld(block.getWorld());
                if (world != null) {
                    return world.hasRoleFlag(player.getUniqueId(), block.getLocation(), Flags.INTERACT_MECHANISM);
                }
                return true;
            }

            public boolean canBreak(Player player, Block block) {
                LandWorld world = LandsIntegration.of(LiteCore.secondPlugin).getWorld(block.getWorld());
                if (world != null) {
                    return world.hasRoleFlag(player.getUniqueId(), block.getLocation(), Flags.BLOCK_BREAK);
                }
                return true;
            }

            public boolean canHarvest(Player player, Block block) {
                LandWorld world = LandsIntegration.of(LiteCore.secondPlugin).getWorld(block.getWorld());
                if (world != null) {
                    return world.hasRoleFlag(player.getUniqueId(), block.getLocation(), Flags.HARVEST);
                }
                return true;
            }
        });
    }
}
