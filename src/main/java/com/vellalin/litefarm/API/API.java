/*
 * Static entry points let other code build block keys, test whether a block is tracked as a crop,
 * and plant a crop. setPlant registers the new crop in LiteFarm.crops and TimeManager.timerCrops
 * under one key, then changes the world. It may first replace the block below, then places the
 * sprout: either a vanilla Ageable block reset to age 0, or the first custom sprout entry.
 */
package com.vellalin.litefarm.API;

import com.vellalin.litefarm.CropLocation;
import com.vellalin.litefarm.LiteFarm;
import com.vellalin.litefarm.managers.CustomSproutManager;
import com.vellalin.litefarm.managers.Data;
import com.vellalin.litefarm.managers.TimeManager;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;

public class API {
    /**
     * Генерация {@link CropLocation} - класса, образующего точку блока
     */
    public static CropLocation getCropLocation(int x, int y, int z, String world) {
        return LiteFarm.genCropLocation(x, y, z, world);
    }

    /**
     * Проверка, является ли блок посадкой
     */
    public static boolean isPlant(Location block) {
        // Location coordinates are reduced to block coordinates plus the world name, so the key
        // matches those stored in crops.
        CropLocation loc = LiteFarm.genCropLocation(block.getBlockX(), block.getBlockY(), block.getBlockZ(), block.getWorld().getName());

        return LiteFarm.crops.containsKey(loc);
    }

    /**
     * Посадка растения, учавствует в рассчетах
     */
    public static void setPlant(Data.Plant plant, Block block, int harvestTimeConstant, boolean replaceBlockBelow) {
        Location location = block.getLocation();
        CropLocation cropLocation = LiteFarm.genCropLocation(location.getBlockX(), location.getBlockY(), location.getBlockZ(), location.getWorld().getName());

        // An already tracked position is left untouched, so planting twice neither resets timers
        // nor replaces blocks.
        if (LiteFarm.crops.containsKey(cropLocation)) return;

        Data.ShortPlant shortPlant = new Data.ShortPlant();
        shortPlant.id = plant.id;
        shortPlant.nowWater = plant.water;
        // The constant shortens the remaining time: harvestTime 100 with constant 30 gives 70,
        // while constant 120 gives -20, which is raised to 1 below; exactly 0 is kept.
        shortPlant.nowHarvestTime = plant.harvestTime - harvestTimeConstant;

        if (shortPlant.nowHarvestTime < 0) {
            shortPlant.nowHarvestTime = 1;
        }


        LiteFarm.crops.put(cropLocation, shortPlant);
        // The same ShortPlant instance goes into both maps, so a change made through one map is
        // seen through the other.
        TimeManager.timerCrops.put(cropLocation, shortPlant);

        Block cropBlock = location.getBlock();

        if (replaceBlockBelow) {
            Block farmland = cropBlock.getRelative(0, -1, 0);
            farmland.setType(plant.farmland);
        }

        if (plant.customSprouts.isEmpty()) {
            cropBlock.setType(plant.sproutType);

            // The cast needs sproutType's block data to implement Ageable, otherwise it throws
            // ClassCastException.
            Ageable crop = (Ageable)cropBlock.getState().getBlockData();
            crop.setAge(0);
            cropBlock.setBlockData(crop);
            cropBlock.getState().update(true, true);
        } else {
            String first = plant.customSprouts.get(0);
            if (first.startsWith("minecraft:")) {
                // An entry such as "minecraft:wheat[age=0]" becomes WHEAT: the prefix is removed,
                // the bracketed state is dropped and the name is upper-cased. The state itself is
                // not applied, and valueOf throws for unknown names.
                cropBlock.setType(Material.valueOf(first.replace("minecraft:", "").split("\\[")[0].toUpperCase()));
            } else {
                CustomSproutManager.setBlock(location, first);
            }
        }
    }
}
