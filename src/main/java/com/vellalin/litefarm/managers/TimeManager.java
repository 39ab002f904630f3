/*
 * Drives crop growth with one repeating task that visits every crop in timerCrops and advances its
 * ShortPlant in place. Each visit spends harvest time (faster with fertilizer) and water, maps
 * elapsed time to a growth stage and, only when the stage changes and checkStable still accepts
 * the block and soil, updates the block or handles full growth. Block changes are deferred with
 * runTask. The four static maps keyed by CropLocation hold shared per-crop progress, and ending a
 * crop's tracking lowers its LiteFarm.limitMap counter.
 */
package com.vellalin.litefarm.managers;

import com.vellalin.litecore.plugins.mobs.MobsProvider;
import com.vellalin.litefarm.CropLocation;
import com.vellalin.litefarm.LiteFarm;
import com.vellalin.litefarm.utils.Utils;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.Bisected;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SpawnEggMeta;
import org.bukkit.scheduler.BukkitTask;

public class TimeManager {

    static BukkitTask task;
    static boolean isStart = false;
    /**
     * Only crops in this map are visited by the timer; removing a key stops growth while the
     * crop's other map entries may remain.
     */
    public static ConcurrentHashMap<CropLocation, Data.ShortPlant> timerCrops = new ConcurrentHashMap<>();
    /**
     * Fractional fertilizer progress carried between runs; kept below 1 after each update.
     */
    public static ConcurrentHashMap<CropLocation, Float> fertilizerAdder = new ConcurrentHashMap<>();
    /**
     * Last stage applied to the block; -1 means none yet, so the first computed stage of 0 or more
     * triggers an update.
     */
    public static ConcurrentHashMap<CropLocation, Integer> nowStageMap = new ConcurrentHashMap<>();
    /**
     * Cached stage count; -1 is stored as a placeholder and, while it stays -1, the count is
     * worked out again each run.
     */
    public static ConcurrentHashMap<CropLocation, Integer> maxStageMap = new ConcurrentHashMap<>();

    /**
     * The timer runs on the server thread every 20 ticks, one second at the normal tick rate, and
     * steps each crop synchronously inside that run.
     */
    public static void start() {

        isStart = true;
        task = Bukkit.getScheduler().runTaskTimer(LiteFarm.plugin, new Runnable() {
            int saveTime = 0;

            @Override
            public void run() {
                saveTime++;

                // ConcurrentHashMap iteration tolerates the removals the per-crop steps make
                // during the loop.
                for (var entry : timerCrops.entrySet()) {
                    createTask(entry).run();
                }

                // With autoSave 300 the two configs are written on every 301st run, then the
                // counter starts over.
                if (saveTime > LiteFarm.mainConfig.autoSave) {
                    saveTime = 0;

                    ConfigManager.saveInitDropDataConfig();
                    ConfigManager.saveLimitDropDataConfig();
                }
            }
        }, 0, 20L);
    }

    /**
     * Ends timing without removing the crop from LiteFarm.crops, unlike removeData; the crop must
     * be in LiteFarm.crops or reading its id fails. For plants with a positive limit, the counter
     * drops by one on a later tick, never below zero.
     */
    public static void decLimit(CropLocation crop) {
        Data.ShortPlant shortPlant = LiteFarm.crops.get(crop);
        Data.Plant plant = Utils.getPlantsById(shortPlant.id);
        if (plant == null) return;

        if (plant.limit > 0) {
            Bukkit.getScheduler().runTask(LiteFarm.plugin, () -> {
                if (LiteFarm.limitMap.containsKey(shortPlant)) {
                    int i = LiteFarm.limitMap.get(shortPlant);
                    if (i > 0) LiteFarm.limitMap.put(shortPlant, i-1);
                }
            });
        }

        fertilizerAdder.remove(crop);
        timerCrops.remove(crop);
        nowStageMap.remove(crop);
        maxStageMap.remove(crop);
    }

    /**
     * Missing plant definitions or unloaded worlds skip the crop for this run without touching its
     * data.
     */
    private static Runnable createTask(Map.Entry<CropLocation, Data.ShortPlant> entry) {
        return () -> {
            CropLocation crop = entry.getKey();
            Data.ShortPlant shortPlant = entry.getValue();
            Data.Plant plant = Utils.getPlantsById(shortPlant.id);
            if (plant == null) return;

            World world = Bukkit.getServer().getWorld(crop.world);
            if (world == null) return;

            Block block = world.getBlockAt(crop.x, crop.y, crop.z);
            // Countdown finished: the crop leaves the timer and its limit counter is lowered, but
            // this run carries on, so the stage code below still runs once more.
            if (shortPlant.nowHarvestTime <= 0) {

                timerCrops.remove(crop);
                fertilizerAdder.remove(crop);
                if (plant.limit > 0) {
                    Bukkit.getScheduler().runTask(LiteFarm.plugin, () -> {
                        if (LiteFarm.limitMap.containsKey(shortPlant)) {
                            int i = LiteFarm.limitMap.get(shortPlant);
                            if (i > 0) LiteFarm.limitMap.put(shortPlant, i-1);
                        }
                    });
                }
            }
            // Only timerCrops loses the key here, so LiteFarm.crops and the stage maps keep
            // theirs. A negative water value is never reached by this check or decremented below,
            // so such a crop never runs dry.
            if (shortPlant.nowWater == 0) {
                timerCrops.remove(crop);
                return;
            }

            // FERTILIZER CHECK
            int addHarvestTime = 1;
            if (shortPlant.nowFertilizerTime > 0) {
                if (!fertilizerAdder.containsKey(crop)) fertilizerAdder.put(crop, 0f);
                float nowAdderFertilizerTime = fertilizerAdder.get(crop) + shortPlant.nowFertilizerAdder;

                if (nowAdderFertilizerTime >= 1) {
                    int wholeSeconds = (int) nowAdderFertilizerTime;
                    nowAdderFertilizerTime -= wholeSeconds;
                    addHarvestTime += wholeSeconds;
                }
                fertilizerAdder.put(crop, nowAdderFertilizerTime);
            }
            // END FERTILIZER CHECK

            shortPlant.nowHarvestTime -= addHarvestTime;

            // Fertilizer time is spent only while the crop is still growing after this run's
            // deduction.
            if (shortPlant.nowHarvestTime > 0) {
                shortPlant.nowFertilizerTime--;
            }
            if (shortPlant.nowWater > 0) {
                shortPlant.nowWater--;
            }

            // A fertilizer bonus can push the countdown below zero; clamping keeps the elapsed
            // fraction at most 1.
            if (shortPlant.nowHarvestTime < 0) {
                shortPlant.nowHarvestTime = 0;
            }

            int nowStage = -1;
            int nowStageData = -1;
            int maxStage = -1;
            if (!nowStageMap.containsKey(crop)) {
                nowStageMap.put(crop, -1);
            } else {
                nowStageData = nowStageMap.get(crop);
            }

            if (!maxStageMap.containsKey(crop)) {
                maxStageMap.put(crop, -1);
            } else {
                maxStage = maxStageMap.get(crop);
            }

            // NOW STAGE + MAX STAGE
            if (maxStage == -1) {
                if (!plant.customSprouts.isEmpty()) {
                    maxStage = plant.customSprouts.size() -1;
                } else {
                    if (block.getState().getBlockData() instanceof Ageable ageable) {
                        maxStage = ageable.getMaximumAge();
                    }
                }

                maxStageMap.put(crop, maxStage);
            }

            int min = 0;
            // Elapsed fraction times maxStage, truncated: harvestTime 100, 40 left, maxStage 7
            // gives 60 / (100/7) = 4.2, so stage 4. With maxStage -1 the result clamps to 0 and
            // then to -1, which equals the initial stored stage, so no update happens.
            nowStage = (int) (((double) (plant.harvestTime - shortPlant.nowHarvestTime) / plant.harvestTime * 100) / (100 / (double) maxStage));

            if (nowStage < min) nowStage = min;
            if (nowStage > maxStage) nowStage = maxStage;

            final int finalStage = nowStage;
            final int finalMaxStage = maxStage;

            if (nowStage != nowStageData) {

                // Block and soil are rechecked only on a stage change; a failed check has already
                // cleared the crop's data.
                boolean isSafe = checkStable(shortPlant, crop);
                if (!isSafe) return;

                nowStageMap.put(crop, nowStage);

                // Update custom sprout
                if (!plant.customSprouts.isEmpty() || !(block.getState().getBlockData() instanceof Ageable)) {

                    // Finds the index of the first entry whose uppercased text contains the
                    // block's material name; it is -1 if a non-vanilla entry comes first, and with
                    // only vanilla entries and no match it ends at the last index.
                    int customBlockStage = -1;
                    String blockTypeName = block.getType().name();

                    for (var sprout : plant.customSprouts) {
                        customBlockStage++;

                        if (!sprout.contains("minecraft:")) {
                            customBlockStage = -1;
                            break;
                        }
                        if (sprout.toUpperCase().contains(blockTypeName)) {
                            break;
                        }
                    }

                    if (customBlockStage != nowStage) {
                        // No entry exists for this stage, so the crop is dropped from tracking and
                        // its limit counter lowered.
                        if (plant.customSprouts.size() <= nowStage) {

                            removeData(crop);
                            if (plant.limit > 0) {
                                Bukkit.getScheduler().runTask(LiteFarm.plugin, () -> {
                                    if (LiteFarm.limitMap.containsKey(shortPlant)) {
                                        int i = LiteFarm.limitMap.get(shortPlant);
                                        if (i > 0) LiteFarm.limitMap.put(shortPlant, i-1);
                                    }
                                });
                            }
                            return;
                        }

                        String sprout = plant.customSprouts.get(nowStage);

                        if (sprout.contains("minecraft:")) {

                            // "minecraft:carrots[age=3]" gives material CARROTS and age 3 from the
                            // text after '=' in the brackets; without brackets only the material
                            // is set. A non-numeric age throws, and setting an age needs an
                            // Ageable material or the cast fails.
                            String minecraftSprout = plant.customSprouts.get(nowStage);
                            int index = minecraftSprout.indexOf("[");

                            if (index != -1) {
                                minecraftSprout = minecraftSprout.substring(0, index);
                            }

                            Material material = Material.valueOf(minecraftSprout.replace("minecraft:", "").toUpperCase());

                            int nowAge = -1;

                            if (index != -1) {
                                Pattern pattern = Pattern.compile("\\[(.*?)\\]");
                                Matcher matcher = pattern.matcher(plant.customSprouts.get(nowStage));

                                if (matcher.find()) {
                                    String insideBrackets = matcher.group(1);
                                    nowAge = Integer.parseInt(insideBrackets.split("=")[1]);
                                }
                            }

                            final int finalNowAge = nowAge;
                            Bukkit.getScheduler().runTask(LiteFarm.plugin, () -> {

                                // A large fern is two blocks tall, so its upper half is placed
                                // above before the lower block is set.
                                if (material == Material.LARGE_FERN) {
                                    Block topBlock = block.getRelative(0, 1, 0);

                                    topBlock.setType(Material.LARGE_FERN);
                                    Bisected bisected = (Bisected) topBlock.getBlockData();
                                    bisected.setHalf(Bisected.Half.TOP);
                                    topBlock.setBlockData(bisected);
                                }

                                block.setType(material);

                                if (finalNowAge != -1) {
                                    Ageable ageable = (Ageable) block.getState().getBlockData();
                                    ageable.setAge(finalNowAge);

                                    block.setBlockData(ageable);
                                }
                            });
                            
                        } else {
                            Bukkit.getScheduler().runTask(LiteFarm.plugin, () -> CustomSproutManager.setBlock(block.getLocation(), sprout));
                        }
                    }
                } else {
                    Ageable ageable = (Ageable) block.getState().getBlockData();
                    // The age moves only when it differs and fits the block's maximum; the
                    // BlockData read now is applied on the later tick.
                    if (ageable.getAge() != nowStage && ageable.getMaximumAge() >= nowStage) {

                        Bukkit.getScheduler().runTask(LiteFarm.plugin, () -> {
                            ageable.setAge(finalStage);
                            block.setBlockData(ageable);

                            block.getState().update(true, true);
                        });
                    }
                }
                // END Update custom sprout
                    
                // FULL GROWTH
                    Bukkit.getScheduler().runTask(LiteFarm.plugin, () -> {
                        // At full growth the block step runs first, and a successful block swap
                        // returns before entity spawning is considered.
                        if (finalStage == finalMaxStage) {
                            if (block.getType().isBlock() && LiteFarm.mainConfig.autoSetBlock) {

                                // Drops are tried in list order; wheat items are never used, each
                                // drop rolls its own chance, and the first passing block-type drop
                                // replaces the crop and shows break particles.
                                for (Data.Drop drop : plant.dropsItem) {
                                    ItemStack stack = Utils.itemStackFromBase64(drop.dataBase64);
                                    if (stack.getType() == Material.WHEAT) continue;

                                    if (drop.chance <= new Random().nextFloat()) continue;

                                    if (stack.getType().isBlock()) {
                                        block.setType(stack.getType());

                                        block.getWorld().spawnParticle(Particle.ITEM_CRACK, block.getLocation().add(0.5, 0.5, 0.5), 50, 0.5, 0.5, 0.5, 0.1, new ItemStack(block.getType()));
                                        return;
                                    }
                                }
                            }

                            if (LiteFarm.mainConfig.autoSpawnEntity) {

                                if (plant.dropsItem.size() > 0) {
                                    for (Data.Drop drop : plant.dropsItem) {
                                        ItemStack stack = Utils.itemStackFromBase64(drop.dataBase64);
                                        if (stack == null) continue;
                                        ItemMeta meta = stack.getItemMeta();
                                        if (drop.chance <= new Random().nextFloat()) continue;

                                        // Only spawn-egg drops act, and only with
                                        // spawnEntityFromEgg on. The first word of the display
                                        // name, colour codes stripped, is tried as a MobsProvider
                                        // item; otherwise, or with an empty name, PIG_SPAWN_EGG
                                        // gives entity type PIG.
                                        if (meta instanceof SpawnEggMeta && LiteFarm.mainConfig.spawnEntityFromEgg) {
                                            String name = meta.getDisplayName();
                                            if (!name.equals("")) {
                                                name = name.split(" ")[0];
                                                name = ChatColor.stripColor(name);

                                                if (MobsProvider.isPluginItem(name)) {
                                                    MobsProvider.spawn(name, block.getLocation().add(0.5, 0, 0.5));
                                                } else {
                                                    String type = stack.getType().toString().replace("_SPAWN_EGG", "").replace("minecraft:", "");
                                                    block.getWorld().spawnEntity(block.getLocation().add(0.5, 0, 0.5), EntityType.valueOf(type));
                                                }

                                            } else {
                                                String type = stack.getType().toString().replace("_SPAWN_EGG", "").replace("minecraft:", "");
                                                block.getWorld().spawnEntity(block.getLocation().add(0.5, 0, 0.5), EntityType.valueOf(type));
                                            }

                                            // Each spawn clears the crop block and its tracking
                                            // data; the loop continues, so several passing eggs
                                            // can each spawn.
                                            block.setType(Material.AIR);
                                            removeData(crop);
                                        }
                                    }
                                }
                            }
                        }
                    });
            }
        };
    }

    /**
     * True only when the block is a recognised sprout, the crop is still in LiteFarm.crops and the
     * block below is the plant's farmland. Otherwise the crop's data is cleared and false
     * returned; the first two failures also lower the limit counter, the soil failure does not.
     */
    private static boolean checkStable(Data.ShortPlant shortPlant, CropLocation crop) {
        boolean isBreak = true;
        Data.Plant plant = Utils.getPlantsById(shortPlant.id);
        if (plant == null) return false;

        World world = Bukkit.getServer().getWorld(crop.world);
        if (world == null) return false;

        Block block = world.getBlockAt(crop.x, crop.y, crop.z);

        // isBreak turns false if any entry matches: vanilla entries by name with prefix and
        // brackets removed, others through CustomSproutManager.isSprout; an entry without a colon
        // counts as non-vanilla. The plant's sproutType also counts as a match below.
        if (!plant.customSprouts.isEmpty()) {

            String blockTypeName = block.getType().name().toUpperCase();

            for (var sprout : plant.customSprouts) {
                if (sprout == null) continue;

                String provider = sprout.split(":")[0];
                if (provider.equals("minecraft")) {
                    // Minecraft
                    String minecraftSprout = sprout.replace("minecraft:", "");
                    int index = minecraftSprout.indexOf("[");

                    if (index != -1) {
                        minecraftSprout = minecraftSprout.substring(0, index);
                    }

                    if (minecraftSprout.toUpperCase().equals(blockTypeName)) {
                        isBreak = false;
                    }
                } else {
                    // External Container
                    if (CustomSproutManager.isSprout(block, sprout)) isBreak = false;
                }

            }
        }


        if (block.getType() == plant.sproutType || !isBreak) {

            if (!LiteFarm.crops.containsKey(crop)) {
                removeData(crop);

                if (plant.limit > 0) {
                    Bukkit.getScheduler().runTask(LiteFarm.plugin, () -> {
                        if (LiteFarm.limitMap.containsKey(shortPlant)) {
                            int i = LiteFarm.limitMap.get(shortPlant);
                            if (i > 0) LiteFarm.limitMap.put(shortPlant, i-1);
                        }
                    });
                }

                return false;
            }
        } else {

            removeData(crop);

            if (plant.limit > 0) {
                Bukkit.getScheduler().runTask(LiteFarm.plugin, () -> {
                    if (LiteFarm.limitMap.containsKey(shortPlant)) {
                        int i = LiteFarm.limitMap.get(shortPlant);
                        if (i > 0) LiteFarm.limitMap.put(shortPlant, i-1);
                    }
                });
            }

            return false;
        }

        // Soil is checked last, one block down at the crop's x and z.
        if (world.getBlockAt(crop.x, crop.y - 1, crop.z).getType() != plant.farmland) {
            removeData(crop);
            return false;
        }

        return true;
    }

    /**
     * Clears LiteFarm.crops and all four timer maps; lowering limit counters is left to callers.
     */
    private static void removeData(CropLocation crop) {
        LiteFarm.crops.remove(crop);
        timerCrops.remove(crop);
        fertilizerAdder.remove(crop);
        maxStageMap.remove(crop);
        nowStageMap.remove(crop);
    }

    /**
     * Does nothing if no task was started; the task reference is kept after cancelling.
     */
    public static void stop() {

        if (task != null) {
            isStart = false;
            task.cancel();
        }
    }
}
