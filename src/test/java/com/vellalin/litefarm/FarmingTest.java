/*
 * Runs the farming features on a live server through ServerHarness, with Steve acting in world
 * "world". "/lfarm giveSeed" gives seeds, "set" places blocks, "use" and "break" act on a block,
 * "hold" fills Steve's hand, and "wait N" lets N seconds pass. "console lfarm set <plant> x,y,z
 * <time> true" plants directly: with 300 the default plant is ripe after one more second, and with
 * 0 it starts its whole time. Crops stand at y 65 above farmland at y 64. Each test edits plant 0
 * and reads what is printed, LiteFarm's maps and the blocks.
 */
package com.vellalin.litefarm;

import com.vellalin.litefarm.API.API;
import com.vellalin.litefarm.API.events.HarvestEvent;
import com.vellalin.litefarm.managers.ConfigManager;
import com.vellalin.litefarm.managers.Data;
import com.vellalin.litefarm.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 7 to 15 and 21: planting, growing, watering, fertilizing, status, harvest, protection, limits and the API. */
class FarmingTest extends ServerHarness {
    /**
     * Plant 0, added fresh before each test; tests change its fields before or between actions,
     * and the changes apply to the crops that are already planted.
     */
    private Data.Plant plant;

    @BeforeEach
    void plantAndLicence() {
        plant = addPlant(0);
        // Set before every test; ConfigManagerTest shows that a fresh load leaves it false.
        ConfigManager.isFileExist = true;
    }

    private Block block(int x, int y, int z) {
        return Bukkit.getWorld("world").getBlockAt(x, y, z);
    }

    /**
     * A drop of the given item that always falls (chance 1), with the item kept as Base64 the way
     * Data stores items.
     */
    private static Data.Drop drop(ItemStack item) {
        Data.Drop drop = new Data.Drop();
        drop.chance = 1;
        drop.dataBase64 = Utils.itemStackToBase64(item);
        return drop;
    }

    /**
     * Crops are keyed by the crop's own position at y 65, the block above the farmland.
     */
    private boolean isCrop(int x, int z) {
        return LiteFarm.crops.containsKey(new CropLocation(x, 65, z, "world"));
    }

    @Test
    void aSeedOnItsFarmlandPlantsTheSprout() {
        plant.plantCommands = List.of("say %player_name% planted");
        // Of three seeds, one is used on the farmland at y 64 to plant a stem at y 65 and run the
        // plant's command, leaving two.
        List<String> printed = run("/lfarm giveSeed Steve 0 3", "set 2 64 2 FARMLAND", "use 2 64 2", "block 2 65 2", "inv");
        assertPrinted(printed, "command: say Steve planted");
        assertPrinted(printed, "block 2 65 2: PUMPKIN_STEM age 0");
        assertPrinted(printed, "slot 0: WHEAT_SEEDS x2");
        // The block at 2 64 3 was never made farmland, so nothing is planted there.
        assertPrinted(run("use 2 64 3", "block 2 65 3"), "AIR");

        plant.permissions = List.of("farm.reap");
        // Once a permission is needed and Steve is not op, breaking empties the block but the crop
        // stays registered.
        assertPrinted(run("op false", "break 2 65 2", "block 2 65 2"), "block 2 65 2: AIR");
        assertTrue(isCrop(2, 2));
        // Back as op, using the farmland again spends another seed, leaving one.
        assertPrinted(run("op true", "use 2 64 2", "block 2 65 2", "inv"), "slot 0: WHEAT_SEEDS x1");
    }

    @Test
    void plantingIsRefusedWithoutPermissionPastTheLimitAndOutsideTheCategory() {
        // Five seeds and three farmland blocks for the three refusals that follow.
        run("/lfarm giveSeed Steve 0 5", "set 2 64 2 FARMLAND", "set 4 64 2 FARMLAND", "set 6 64 2 FARMLAND");
        plant.permissions = List.of("farm.rare");
        // A missing permission is refused with the noPermission title.
        assertPrinted(run("op false", "use 2 64 2", "block 2 65 2"), "title: " + Utils.lang("chat.noPermission"));
        plant.permissions = List.of();
        plant.limit = 1;
        run("use 2 64 2");
        // With limit 1 the first crop is planted and the second is refused with the limit title
        // followed by the limit.
        assertPrinted(run("use 4 64 2", "block 4 65 2"), "title: " + Utils.lang("gui.limit") + " 1");
        assertTrue(isCrop(2, 2));
        assertFalse(isCrop(4, 2));

        // Plant 0 is taken out of the default category and put only in a category for DESERT, so
        // planting depends on the biome.
        Data.BiomesId desert = new Data.BiomesId();
        desert.biomesList.add(org.bukkit.block.Biome.DESERT);
        desert.plants.add(0);
        LiteFarm.data.biomesIds.get(0).plants.clear();
        LiteFarm.data.biomesIds.add(desert);
        // With 0 the limit no longer stops planting, although the crop at x 2 still counts.
        plant.limit = 0;
        run("use 6 64 2");
        assertFalse(isCrop(6, 2));
        // After the biome is set to DESERT the same farmland takes the crop.
        run("biome DESERT", "use 6 64 2");
        assertTrue(isCrop(6, 2));
    }

    @Test
    void aDryCropStopsAndCustomStagesChangeTheBlock() {
        // Water for 10 seconds out of 20 of growth: after 30 seconds the crop stands at age 3, not
        // ripe, because growth stopped when the water ran out.
        plant.harvestTime = 20;
        plant.water = 10;
        run("console lfarm set 0 2,65,2 0 true", "wait 30");
        assertPrinted(run("block 2 65 2"), "age 3");

        Data.Plant staged = addPlant(1);
        staged.harvestTime = 20;
        // Three stages over 20 seconds: the crop is planted as the first stage's block and passes
        // to the next one every 10 seconds, taking that stage's block type and age.
        staged.customSprouts.addAll(List.of("minecraft:wheat[age=1]", "minecraft:carrots[age=4]", "minecraft:potatoes[age=7]"));
        run("console lfarm set 1 4,65,2 0 true");
        assertPrinted(run("block 4 65 2"), "WHEAT");
        assertPrinted(run("wait 10", "block 4 65 2"), "CARROTS age 4");
        assertPrinted(run("wait 10", "block 4 65 2"), "POTATOES age 7");
    }

    @Test
    void aStagedSeedPlantsItsFirstStageAtItsAge() {
        plant.customSprouts.addAll(List.of("minecraft:carrots[age=2]", "minecraft:wheat[age=7]"));
        // A staged seed plants its first stage's block with that stage's age, here carrots at age
        // 2.
        assertPrinted(run("/lfarm giveSeed Steve 0 1", "set 2 64 2 FARMLAND", "use 2 64 2", "block 2 65 2"), "CARROTS age 2");
    }

    @Test
    void aStagedCropIsRipeAtALastStageWithAnAge() {
        // The last stage is wheat at age 7, so a crop planted ripe breaks into its harvest.
        plant.customSprouts.addAll(List.of("minecraft:carrots[age=2]", "minecraft:carrots[age=5]", "minecraft:wheat[age=7]"));
        run("console lfarm set 0 2,65,2 300 true", "wait 1");
        assertPrinted(run("break 2 65 2"), "drop: WHEAT x1");
    }

    @Test
    void fullGrowthSetsABlockOrSpawnsAnEntityAndTheAutosaveWritesTheCrops() {
        // Autosave every 2 seconds, with crops.json deleted first, so the file found after the
        // wait was written by the autosave.
        LiteFarm.mainConfig.autoSave = 2;
        new File("plugins/LiteFarm/crops.json").delete();
        plant.harvestTime = 5;
        plant.dropsItem.add(drop(new ItemStack(Material.PUMPKIN)));
        LiteFarm.mainConfig.autoSetBlock = true;
        run("console lfarm set 0 2,65,2 0 true");
        // With autoSetBlock, a fully grown crop whose drop is a pumpkin turns into a pumpkin
        // block.
        assertPrinted(run("wait 6", "block 2 65 2"), "PUMPKIN");
        assertTrue(new File("plugins/LiteFarm/crops.json").exists());

        Data.Plant cow = addPlant(1);
        cow.harvestTime = 5;
        cow.dropsItem.set(0, drop(new ItemStack(Material.COW_SPAWN_EGG)));
        LiteFarm.mainConfig.autoSetBlock = false;
        LiteFarm.mainConfig.autoSpawnEntity = true;
        LiteFarm.mainConfig.spawnEntityFromEgg = true;
        run("console lfarm set 1 4,65,2 0 true");
        // With autoSpawnEntity and spawnEntityFromEgg, a full-grown crop whose drop is a cow egg
        // spawns a cow at the block's centre, and the crop is removed.
        assertPrinted(run("wait 6"), "spawn: COW at 4.5 65 2.5");
        assertFalse(isCrop(4, 2));
    }

    @Test
    void vanillaGrowthOfAManagedCropOrStemIsCancelled() {
        // A managed crop, a plain wheat block with no crop, and a pumpkin placed at 3 70 2 whose
        // state serves as a pumpkin growing beside the managed stem.
        run("console lfarm set 0 2,65,2 0 true", "set 4 65 2 WHEAT", "set 3 70 2 PUMPKIN");
        BlockGrowEvent managed = new BlockGrowEvent(block(2, 65, 2), block(2, 65, 2).getState());
        BlockGrowEvent other = new BlockGrowEvent(block(4, 65, 2), block(4, 65, 2).getState());
        BlockGrowEvent pumpkin = new BlockGrowEvent(block(3, 65, 2), block(3, 70, 2).getState());
        List.of(managed, other, pumpkin).forEach(Bukkit.getPluginManager()::callEvent);
        // Vanilla growth is cancelled for the managed crop and for the pumpkin beside it, and left
        // alone for the plain wheat.
        assertTrue(managed.isCancelled());
        assertFalse(other.isCancelled());
        assertTrue(pumpkin.isCancelled());
    }

    @Test
    void waterAndFertilizersWorkOnlyWithTheirItems() {
        plant.water = 30;
        plant.waterTypeBase64 = Utils.itemStackToBase64(new ItemStack(Material.WATER_BUCKET));
        fertilizer(0, Material.BONE_MEAL, 50);
        fertilizer(1, Material.GLOWSTONE_DUST, -2);
        fertilizer(2, Material.SUGAR, 90);
        // Only bone meal and glowstone are fertilizers of this plant; sugar is defined but not
        // listed for it.
        plant.fertilizer.addAll(List.of(0, 1));
        run("console lfarm set 0 2,65,2 0 true", "wait 10");
        Data.ShortPlant crop = LiteFarm.crops.get(new CropLocation(2, 65, 2, "world"));
        run("hold WATER_BUCKET", "use 2 65 2");
        // The water bucket fills the crop to its full water of 30 and leaves an empty bucket.
        assertEquals(30, crop.nowWater);
        assertPrinted(run("inv"), "slot 0: BUCKET x1");

        run("hold SUGAR", "use 2 65 2");
        // Sugar is not one of the plant's fertilizers, so the remaining time stays at 300 - 10 =
        // 290.
        assertEquals(290, crop.nowHarvestTime);
        run("hold BONE_MEAL 2", "use 2 65 2");
        // Bone meal cuts the remaining time from 290 to 140 and uses one of the two items.
        assertEquals(140, crop.nowHarvestTime);
        assertPrinted(run("inv"), "slot 0: BONE_MEAL x1");
        run("hold GLOWSTONE_DUST", "use 2 65 2", "wait 5");
        // A mod of -2 makes the remaining time fall twice as fast: 5 seconds take 10 off, from 140
        // to 130.
        assertEquals(130, crop.nowHarvestTime);
    }

    @Test
    void aPlainWaterItemIsUsedUpAndWaters() {
        plant.water = 30;
        plant.waterTypeBase64 = Utils.itemStackToBase64(new ItemStack(Material.EMERALD));
        run("console lfarm set 0 2,65,2 0 true", "wait 10");
        // A water item that is not a bucket is used up, one per watering, and still fills the
        // water to 30.
        assertPrinted(run("hold EMERALD 3", "use 2 65 2", "inv"), "slot 0: EMERALD x2");
        assertEquals(30, LiteFarm.crops.get(new CropLocation(2, 65, 2, "world")).nowWater);
    }

    private static void fertilizer(int id, Material type, float mod) {
        Data.Fertilizer f = new Data.Fertilizer();
        f.id = id;
        f.mod = mod;
        // Each fertilizer gets a recovery time of 60 and is added to the global list that plants
        // refer to by id.
        f.recoveryTime = 60;
        f.fertilizerBase64 = Utils.itemStackToBase64(new ItemStack(type));
        LiteFarm.data.fertilizers.add(f);
    }

    @Test
    void statusShowsTimeWaterAndFertilizerAsTitleOrInTheActionBar() {
        plant.water = 100;
        fertilizer(0, Material.GLOWSTONE_DUST, -2);
        plant.fertilizer.add(0);
        // After 50 seconds, 250 of the default 300 seconds remain when glowstone is applied; the
        // empty hand then asks for the status.
        run("console lfarm set 0 2,65,2 0 true", "wait 50", "hold GLOWSTONE_DUST", "use 2 65 2", "hold AIR");
        String title = run("use 2 65 2").get(0);
        // 250 seconds show as "4m 10s", followed by "[x2.0]" for the glowstone's speed-up.
        assertTrue(title.startsWith("title: " + Utils.lang("gui.timeHarvest") + "4m 10s [x2.0] / "), title);
        assertTrue(title.contains("🌢 ") && title.contains("🌿"), title);
        LiteFarm.mainConfig.action_bar = true;
        // With action_bar on, the same status goes to the action bar instead of a title.
        assertPrinted(run("use 2 65 2"), "actionbar: " + Utils.lang("gui.timeHarvest"));
    }

    @Test
    void breakingARipeCropGivesItsHarvest() {
        Data.Drop wheat = plant.dropsItem.get(0);
        // Wheat falls in stacks of 2 to 4, with a price and 7 experience; the diamond added next
        // has chance 0 and never falls.
        wheat.stackSize = "2-4";
        wheat.price = 5;
        wheat.giveExp = 7;
        plant.dropsItem.add(new Data.Drop());
        plant.dropsItem.get(1).chance = 0;
        plant.dropsItem.get(1).dataBase64 = Utils.itemStackToBase64(new ItemStack(Material.DIAMOND));
        // The harvest command takes the crop's coordinates through the %location_x%, %location_y%
        // and %location_z% placeholders.
        plant.commands = List.of("/give %player_name% diamond %location_x% %location_y% %location_z%");
        List<HarvestEvent> events = new ArrayList<>();
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onHarvest(HarvestEvent e) {
                events.add(e);
            }
        }, LiteFarm.plugin);
        run("console lfarm set 0 2,65,2 300 true");
        List<String> printed = run("wait 1", "break 2 65 2", "inv");
        assertPrinted(printed, "command: give Steve diamond 2 65 2");
        assertPrinted(printed, "exp: 7");
        assertFalse(printed.toString().contains("DIAMOND x"));
        // One break fires exactly one HarvestEvent, carrying the player and the dropped items.
        assertEquals(1, events.size());
        ItemStack dropped = events.get(0).getDropItems().get(0);
        assertTrue(dropped.getAmount() >= 2 && dropped.getAmount() <= 4);
        // The dropped item carries the id of its Drop.
        assertEquals(wheat.id, Utils.readId(dropped));
        assertEquals("Steve", events.get(0).getPlayer().getName());

        LiteFarm.mainConfig.moveToInventory = true;
        run("console lfarm set 0 2,65,2 300 true", "wait 1");
        // With moveToInventory, the harvest goes into Steve's inventory instead of onto the
        // ground.
        assertPrinted(run("break 2 65 2", "inv"), "slot 0: WHEAT x");
    }

    @Test
    void aSpawnEggDropSpawnsItsEntityAndAnUnripeCropGoes() {
        plant.dropsItem.set(0, drop(new ItemStack(Material.SHEEP_SPAWN_EGG)));
        LiteFarm.mainConfig.spawnEntityFromEgg = true;
        run("console lfarm set 0 2,65,2 300 true", "wait 1");
        // A ripe crop whose drop is a sheep egg spawns a sheep at the block's centre instead of
        // dropping the egg.
        assertPrinted(run("break 2 65 2"), "spawn: SHEEP at 2.5 65 2.5");

        run("console lfarm set 0 4,65,2 0 true", "wait 1");
        // Breaking an unripe crop empties the block, drops nothing, and removes the crop.
        List<String> printed = run("break 4 65 2", "block 4 65 2");
        assertPrinted(printed, "block 4 65 2: AIR");
        assertFalse(printed.toString().contains("SHEEP"));
        assertFalse(isCrop(4, 2));
    }

    @Test
    void rightClickHarvestStartsTheCropAgainOrRemovesItWithALimit() {
        LiteFarm.mainConfig.harvestClick = true;
        run("console lfarm set 0 2,65,2 300 true", "wait 1");
        // With harvestClick, a right-click harvests the ripe crop and starts it again at age 0,
        // and after its 300 seconds it is ripe again at age 7.
        assertPrinted(run("use 2 65 2", "block 2 65 2"), "PUMPKIN_STEM age 0");
        assertPrinted(run("wait 300", "block 2 65 2"), "age 7");

        LiteFarm.mainConfig.harvestClick = false;
        // The plant's own rightClickHarvest, with a limit set, harvests and removes the crop
        // instead of starting it again.
        plant.rightClickHarvest = true;
        plant.limit = 3;
        List<String> printed = run("use 2 65 2", "block 2 65 2");
        assertPrinted(printed, "drop: WHEAT x1");
        assertPrinted(printed, "block 2 65 2: AIR");
        assertFalse(isCrop(2, 2));
    }

    @Test
    void waterFadingFarmlandExplosionsAndPistonsHarvestAManagedCrop() {
        // Five ripe crops at x 2, 4, 6, 8 and 10, one for each way of destroying a crop.
        for (int x = 2; x <= 10; x += 2) run("console lfarm set 0 " + x + ",65,2 300 true");
        run("wait 1");
        // Water placed beside the crop harvests it where it stands.
        assertPrinted(run("set 2 65 3 WATER"), "drop: WHEAT x1 at 2 65 2");
        // Fading farmland under x 4, an explosion at x 6, a piston at x 9 pushing x 8 west, and
        // water flowing into x 10.
        Bukkit.getPluginManager().callEvent(new BlockFadeEvent(block(4, 64, 2), block(4, 64, 2).getState()));
        Bukkit.getPluginManager().callEvent(new BlockExplodeEvent(block(6, 65, 3), List.of(block(6, 65, 2)), 1));
        Bukkit.getPluginManager().callEvent(new BlockPistonExtendEvent(block(9, 65, 2), List.of(block(8, 65, 2)), BlockFace.WEST));
        Bukkit.getPluginManager().callEvent(new BlockFromToEvent(block(10, 65, 3), block(10, 65, 2)));
        // Each of the five ways harvests the crop and removes it.
        for (int x = 2; x <= 10; x += 2) assertFalse(isCrop(x, 2), "crop at " + x);
    }

    @Test
    void aHeadTaggedNoPlaceCannotBePlaced() {
        Player steve = Bukkit.getPlayer("Steve");
        // A head tagged noPlace in NBT is not placed, while a plain head held next is.
        steve.getInventory().setItemInMainHand(Utils.addNbtBoolean(new ItemStack(Material.PLAYER_HEAD), true, "noPlace"));
        assertPrinted(run("use 0 64 0", "block 0 65 0"), "block 0 65 0: AIR");
        run("hold PLAYER_HEAD");
        assertPrinted(run("use 0 64 0", "block 0 65 0"), "block 0 65 0: PLAYER_HEAD");
    }

    @Test
    void limitsAreCountedAtPlantingAndReleasedAsCropsGo() {
        plant.limit = 2;
        // Saved so that the limit is also in data.json.
        ConfigManager.saveDropDataConfig();
        run("/lfarm giveSeed Steve 0 5", "set 2 64 2 FARMLAND", "set 4 64 2 FARMLAND", "use 2 64 2", "use 4 64 2");
        Data.ShortPlant key = LiteFarm.crops.get(new CropLocation(2, 65, 2, "world"));
        // Each planting adds 1 under the crop's ShortPlant, used as the limitMap key.
        assertEquals(2, LiteFarm.limitMap.get(key));
        run("break 4 65 2", "wait 1");
        // Breaking one of the two crops brings the count back to 1 after a second.
        assertEquals(1, LiteFarm.limitMap.get(key));
    }

    @Test
    void anotherPluginPlantsAndFindsACropThroughTheApi() {
        Block farmland = block(5, 65, 5);
        assertFalse(API.isPlant(farmland.getLocation()));
        // The API takes the block at y 65, makes farmland below it at y 64 and plants the crop
        // with 150 of the default 300 seconds already grown.
        API.setPlant(plant, farmland, 150, true);
        assertTrue(API.isPlant(farmland.getLocation()));
        assertTrue(LiteFarm.crops.containsKey(API.getCropLocation(5, 65, 5, "world")));
        assertEquals(Material.FARMLAND, block(5, 64, 5).getType());
        run("wait 150");
        // After the remaining 150 seconds the crop is ripe at age 7.
        assertEquals(7, ((Ageable) farmland.getBlockData()).getAge());
        assertNotEquals(Material.AIR, farmland.getType());
    }
}
