/*
 * Runs LiteFarm beside other plug-ins and checks what those plug-ins decide: regions, claims,
 * mobs, custom blocks, placeholders and skill XP. Each nested class extends ServerHarness, names
 * the plug-ins to boot in standIns() and writes their data files in beforeBoot. The harness
 * empties plugins/ just before calling beforeBoot, so these files are all the plug-ins find. Tests
 * then plant through the console and look for printed "drop:", "command:" or "spawn:" lines; the
 * static helpers take the test instance because they are shared by every nested class.
 */
package com.vellalin.litefarm;

import com.vellalin.litecore.plugins.skills.SkillProvider;
import com.vellalin.litefarm.managers.ConfigManager;
import com.vellalin.litefarm.managers.Data;
import com.vellalin.litefarm.utils.Utils;

import dev.aurelium.auraskills.api.AuraSkillsApi;
import dev.aurelium.auraskills.api.skill.Skills;
import dev.lone.itemsadder.api.CustomBlock;
import io.th0rgal.oraxen.api.OraxenBlocks;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 27 and the parts of jobs 8 and 12 that other plug-ins answer, each on its stand-in. */
class PluginsTest {

    /**
     * Replaces any earlier file; the Lands test rewrites claims mid-test and then restarts so the
     * new file is read.
     */
    static void write(String plugin, String file, String... lines) throws IOException {
        Files.createDirectories(Path.of("plugins", plugin));
        Files.write(Path.of("plugins", plugin, file), List.of(lines));
    }

    /** A ripe crop of plant 0 at x 65 z, with a reward command. */
    static List<String> harvest(ServerHarness test, int x, int z) {
        // Reuses plant 0 if present, since addPlant appends a second plant 0 and lists it again in
        // the default category.
        Data.Plant plant = Utils.getPlantsById(0) != null ? Utils.getPlantsById(0) : ServerHarness.addPlant(0);
        plant.commands = List.of("say reward");
        // The 300 equals the harvestTime addPlant gives, which makes the crop ripe at once; only
        // the lines these three commands print come back.
        return test.run("console lfarm set 0 " + x + ",65," + z + " 300 true", "wait 1", "break " + x + " 65 " + z);
    }

    @Nested
    class WorldGuard extends ServerHarness {
        @Override
        protected List<String> standIns() {
            return List.of("WorldGuard");
        }

        @Override
        protected void beforeBoot() throws IOException {
            // Fields are id, world, two corners and members; y 0 to 100 covers y 65, Alex owns x
            // and z 0 to 10, Steve 30 to 40.
            write("WorldGuard", "regions.txt", "alex world 0 0 0 10 100 10 Alex", "steve world 30 0 30 40 100 40 Steve");
        }

        @Test
        void onlyMembersHarvestInARegion() {
            // At 2,2 Steve, who breaks, is not a member of the Alex region, so neither drop nor
            // command may appear.
            List<String> denied = harvest(this, 2, 2);
            assertFalse(denied.toString().contains("drop:") || denied.toString().contains("command:"), denied.toString());
            assertPrinted(harvest(this, 32, 32), "command: say reward");
            // 20,20 lies outside both regions, where anyone may harvest.
            assertPrinted(harvest(this, 20, 20), "drop: WHEAT x1");
        }

        @Test
        void aCategoryIsChosenByTheRegionThePlayerStandsIn() {
            Data.BiomesId alex = new Data.BiomesId();
            alex.regionsList.add("Alex");
            alex.plants.add(0);
            addPlant(0);
            // addPlant put plant 0 in the default category; clearing that leaves the Alex category
            // as its only one.
            LiteFarm.data.biomesIds.get(0).plants.clear();
            LiteFarm.data.biomesIds.add(alex);
            ConfigManager.isFileExist = true;
            // The farmland at 20 64 20 is outside every region, but Steve stands at 0 65 0, inside
            // the Alex region, so the crop shows the category follows the player's place.
            run("/lfarm giveSeed Steve 0 1", "set 20 64 20 FARMLAND", "use 20 64 20");
            assertTrue(LiteFarm.crops.containsKey(new CropLocation(20, 65, 20, "world")));
        }
    }

    @Nested
    class Lands extends ServerHarness {
        @Override
        protected List<String> standIns() {
            return List.of("Lands");
        }

        @Override
        protected void beforeBoot() throws IOException {
            write("Lands", "claims.txt", "alexland world 0 0 10 10 Alex", "steveland world 30 30 40 40 Steve");
        }

        @Test
        void onlyTrustedPlayersHarvestInAClaimOfALandsWorld() throws IOException {
            List<String> denied = harvest(this, 2, 2);
            assertFalse(denied.toString().contains("drop:") || denied.toString().contains("command:"), denied.toString());
            assertPrinted(harvest(this, 32, 32), "drop: WHEAT x1");
            // The only claim is now in world_nether, so after the restart 4,4 in world, once
            // Alex's, is unclaimed and harvestable.
            write("Lands", "claims.txt", "netherland world_nether 0 0 10 10 Alex");
            run("restart");
            assertPrinted(harvest(this, 4, 4), "drop: WHEAT x1");
        }
    }

    @Nested
    class Mobs extends ServerHarness {
        @Override
        protected List<String> standIns() {
            return List.of("MythicMobs", "EcoBosses", "Boss");
        }

        @Override
        protected void beforeBoot() throws IOException {
            write("MythicMobs", "mobs.txt", "KingSlime SLIME");
            write("EcoBosses", "bosses.txt", "steel_golem IRON_GOLEM");
            write("Boss", "bosses.txt", "ZombieKing ZOMBIE");
        }

        @Test
        void spawnEggsNamedAfterAPluginsMobSpawnIt() {
            Data.Plant plant = addPlant(0);
            plant.dropsItem.clear();
            // A name with words after the mob id must still match, and "steel_golem" is lower case
            // as EcoBosses ids are.
            for (String name : List.of("KingSlime of the farm", "steel_golem", "ZombieKing")) {
                Data.Drop drop = new Data.Drop();
                drop.chance = 1;
                drop.dataBase64 = Utils.itemStackToBase64(Utils.setDisplayName(new ItemStack(Material.PIG_SPAWN_EGG), "§c" + name));
                plant.dropsItem.add(drop);
            }
            LiteFarm.mainConfig.spawnEntityFromEgg = true;
            List<String> printed = harvest(this, 2, 2);
            for (String mob : List.of("SLIME", "IRON_GOLEM", "ZOMBIE")) assertPrinted(printed, "spawn: " + mob + " at 2.5 65 2.5");
            // No "PIG" at all means no egg spawned a pig and none dropped as an item, since that
            // line would name PIG_SPAWN_EGG.
            assertFalse(printed.toString().contains("PIG"));
        }

        @Test
        void aMythicMobsEggNamedWithAnEqualsPartSpawnsTheMob() {
            // Only the part before the equals sign names the mob here.
            Data.Drop drop = addPlant(0).dropsItem.get(0);
            drop.dataBase64 = Utils.itemStackToBase64(Utils.setDisplayName(new ItemStack(Material.PIG_SPAWN_EGG), "§cKingSlime=2"));
            LiteFarm.mainConfig.spawnEntityFromEgg = true;
            assertPrinted(harvest(this, 2, 2), "spawn: SLIME at 2.5 65 2.5");
        }
    }

    /** A plant whose stages are the custom blocks a_0, a_1, a_2 of the plug-in, grown and harvested. */
    static Block growCustomStages(ServerHarness test, String prefix) {
        Data.Plant plant = ServerHarness.addPlant(0);
        // With harvestTime 20 and three stages, "wait 10" reaches the middle stage a_1 and ten
        // more reach a_2, the last.
        plant.harvestTime = 20;
        plant.customSprouts.addAll(List.of(prefix + "a_0", prefix + "a_1", prefix + "a_2"));
        test.run("console lfarm set 0 2,65,2 0 true", "wait 10");
        return Bukkit.getWorld("world").getBlockAt(2, 65, 2);
    }

    @Nested
    class Oraxen extends ServerHarness {
        @Override
        protected List<String> standIns() {
            return List.of("Oraxen");
        }

        @Override
        protected void beforeBoot() throws IOException {
            write("Oraxen", "blocks.txt", "a_0", "a_1", "a_2");
        }

        @Test
        void aPlantGrowsThroughOraxenStagesAndIsRipeAtTheLast() {
            Block crop = growCustomStages(this, "oraxen:");
            // The id comes back without the "oraxen:" prefix the plant was given.
            assertEquals("a_1", OraxenBlocks.getOraxenBlock(crop.getLocation()).getItemID());
            run("wait 10");
            assertEquals("a_2", OraxenBlocks.getOraxenBlock(crop.getLocation()).getItemID());
            assertPrinted(run("break 2 65 2"), "drop: WHEAT x1");
        }
    }

    @Nested
    class ItemsAdder extends ServerHarness {
        @Override
        protected List<String> standIns() {
            return List.of("ItemsAdder");
        }

        @Override
        protected void beforeBoot() throws IOException {
            write("ItemsAdder", "blocks.txt", "farm:a_0", "farm:a_1", "farm:a_2");
        }

        @Test
        void aPlantGrowsThroughItemsAdderStagesAndIsRipeAtTheLast() {
            Block crop = growCustomStages(this, "farm:");
            // As with Oraxen, the id comes back without the "farm:" namespace.
            assertEquals("a_1", CustomBlock.byAlreadyPlaced(crop).getId());
            run("wait 10");
            assertEquals("a_2", CustomBlock.byAlreadyPlaced(crop).getId());
            assertPrinted(run("break 2 65 2"), "drop: WHEAT x1");
        }
    }

    @Nested
    class PlaceholdersAndSkills extends ServerHarness {
        @Override
        protected List<String> standIns() {
            return List.of("PlaceholderAPI", "AuraSkills");
        }

        @Override
        protected void beforeBoot() throws IOException {
            // Only server_name is in the file, yet the test expects %player_name% and
            // %player_world% filled as Steve and world too.
            write("PlaceholderAPI", "placeholders.txt", "server_name Farm World");
        }

        @Test
        void rewardCommandsAreFilledInAndSkillXpIsKept() {
            addPlant(0).commands = List.of("say %player_name% in %player_world% on %server_name%");
            assertPrinted(run("console lfarm set 0 2,65,2 300 true", "wait 1", "break 2 65 2"), "command: say Steve in world on Farm World");

            Player steve = Bukkit.getPlayer("Steve");
            // XP added through LiteCore under the name FARMING must reach AuraSkills unchanged:
            // 12.5 in, 12.5 read back.
            SkillProvider.addExp(steve, "FARMING", 12.5);
            assertEquals(12.5, AuraSkillsApi.get().getUser(steve.getUniqueId()).getSkillXp(Skills.FARMING));
        }
    }
}
