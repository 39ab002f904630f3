/*
 * Drives the /lfarm menu screens through scripted lines such as click, chat answers, waits,
 * reloads and restarts, then asserts the printed view, the player inventory, the in-memory
 * LiteFarm.data and the saved JSON files. The abstract inner Menu holds the shared helpers, and
 * each @Nested subclass inherits its before-each hook, which sets ConfigManager.isFileExist. One
 * nested class boots with WorldGuard and a region file to test region adding. The other covers the
 * main page, settings, categories, biomes, plants, harvest drops and fertilizers. Several tests
 * reload or restart and then read LiteFarm.data again, to prove that an edit was saved and not
 * only held in memory.
 */
package com.vellalin.litefarm;

import com.vellalin.litefarm.managers.ConfigManager;
import com.vellalin.litefarm.managers.Data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 17: the admin menu (/lfarm menu), its pages and buttons, and the values typed in chat. */
class MenuTest {

    /** The menu behind the licence, with the helpers its tests share. */
    abstract class Menu extends ServerHarness {
        @BeforeEach
        void licence() {
            // Runs before every test of each nested subclass, so every menu test starts with the
            // flag set to true.
            ConfigManager.isFileExist = true;
        }

        void cursor(Material type, int amount) {
            Bukkit.getPlayer("Steve").setItemOnCursor(new ItemStack(type, amount));
        }

        /** Runs the lines, then prints the open view. */
        List<String> view(String... lines) {
            // The view output is appended to the list that run returns, so this relies on that
            // list being mutable.
            List<String> printed = run(lines);
            printed.addAll(run("view"));
            return printed;
        }

        /** Types a value in chat, waits for the page to come back and prints it. */
        List<String> answer(String value) {
            // Waits one step so the page that closed for the chat prompt has reopened before it is
            // printed.
            return view("chat " + value, "wait 1");
        }

        void assertAll(List<String> printed, String... expected) {
            for (String e : expected) assertPrinted(printed, e);
        }

        void assertNotPrinted(List<String> printed, String unexpected) {
            // Matches substrings, so a partial text such as an item name is enough to fail the
            // check.
            assertFalse(printed.stream().anyMatch(l -> l.contains(unexpected)), () -> "a line with '" + unexpected + "' in " + printed);
        }

        String file(String name) throws IOException {
            return Files.readString(Path.of("plugins/LiteFarm", name));
        }
    }

    @Nested
    class WithWorldGuard extends Menu {
        @Override
        protected List<String> standIns() {
            // Adds WorldGuard to the harness plugin list for this class only, so region input is
            // checked against known regions. Without it, the menu refuses regions, as the Pages
            // tests show.
            return List.of("WorldGuard");
        }

        @Override
        protected void beforeBoot() throws IOException {
            // Written before boot so a region named farm exists when the plugin starts, while
            // nowhere does not.
            PluginsTest.write("WorldGuard", "regions.txt", "farm world 0 0 0 31 255 31");
        }

        @Test
        void regionsAreAddedByNameOnlyWhenWorldGuardKnowsThem() throws IOException {
            // Adds category 1 straight into the data, so the main page shows it at slot 10. Then
            // click 2 opens its 18-slot page and click 13 is the region button.
            LiteFarm.data.biomesIds.add(new Data.BiomesId());

            run("/lfarm menu", "click 10", "click 2", "click 13");
            // An unknown region is refused, and the category page comes back.
            assertAll(answer("nowhere"), "chat: Region not found: nowhere", "view: Category ID:1 LiteFarm (18 slots)");
            run("click 13");
            assertAll(answer("farm"), "slot 0: NETHERITE_AXE x1 \"farm\" [Delete]", "slot 1: WRITABLE_BOOK x1 \"Add\"");
            run("/lfarm reload");
            // The reload shows the region was saved by name.
            assertEquals(List.of("farm"), LiteFarm.data.biomesIds.get(1).regionsList);
            run("/lfarm menu", "click 10", "click 2", "click 13");
            // The same region cannot go into the same category twice; the list stays one long.
            assertAll(answer("farm"), "chat: Region is already used in category: 1");
            assertEquals(List.of("farm"), LiteFarm.data.biomesIds.get(1).regionsList);
            // Clicking the region's axe deletes it, and the Add book moves back to slot 0.
            assertAll(view("click 0"), "slot 0: WRITABLE_BOOK x1 \"Add\"");
            assertTrue(LiteFarm.data.biomesIds.get(1).regionsList.isEmpty());
        }
    }

    @Nested
    class Pages extends Menu {
        @Test
        void mainPageAddsCategoriesAndTheSettingsFlipAndSaveTheFourToggles() throws IOException {
            assertAll(view("/lfarm menu"), "view: LiteFarm (27 slots)", "slot 0: BONE_MEAL x1 \"Fertilizer\"",
                    "slot 2: CHAIN_COMMAND_BLOCK x1 \"Settings\"", "slot 4: WATER_BUCKET x1 \"Default category (all other biomes)\"",
                    "slot 8: CHORUS_FLOWER x1 \"Plants\"", "slot 10: WRITABLE_BOOK x1 \"Add\"");
            // Clicking Add puts the new category in the Add slot and moves Add one slot right. The
            // size of 2 counts the default category at index 0.
            assertAll(view("click 10"), "slot 10: WATER_BUCKET x1 \"Category 1\"", "slot 11: WRITABLE_BOOK x1 \"Add\"");
            assertEquals(2, LiteFarm.data.biomesIds.size());

            List<String> first = view("click 4");
            assertAll(first, "view: Category ID:0 LiteFarm (9 slots)", "slot 0: FLINT x1 \"Back\"", "slot 2: WHEAT x1 \"Plants\"");
            // The default category has no Delete button, unlike the category checked next.
            assertNotPrinted(first, "BARRIER");
            assertAll(view("click 0", "click 10"), "view: Category ID:1 LiteFarm (9 slots)", "slot 2: OAK_SAPLING x1 \"Biomes\"",
                    "slot 4: WHEAT x1 \"Plants\"", "slot 6: BARRIER x1 \"Delete\"");

            assertAll(view("click 0", "click 2"), "slot 2: RED_CONCRETE x1 \"Spawn mobs from eggs\"", "slot 4: RED_CONCRETE x1 \"Auto-place blocks\"",
                    "slot 6: RED_CONCRETE x1 \"Right-click harvesting\"", "slot 8: RED_CONCRETE x1 \"Auto-spawn mobs\"");
            // Each click flips one setting from red to lime, and the flips are written to
            // config.json at once, as the loop below checks.
            assertAll(view("click 2", "click 4", "click 6", "click 8"), "slot 2: LIME_CONCRETE", "slot 4: LIME_CONCRETE",
                    "slot 6: LIME_CONCRETE", "slot 8: LIME_CONCRETE");
            for (String key : List.of("spawnEntityFromEgg", "autoSetBlock", "harvestClick", "autoSpawnEntity")) {
                assertTrue(file("config.json").contains("\"" + key + "\": true"), key);
            }
            // A second click flips harvestClick back to false and saves that too.
            assertAll(view("click 6"), "slot 6: RED_CONCRETE");
            assertTrue(file("config.json").contains("\"harvestClick\": false"));
            assertAll(view("click 0"), "view: LiteFarm (27 slots)");
            // A shift-click at slot 54, beyond the 27 menu slots, must not carry the held carrot
            // into the menu.
            assertNotPrinted(view("hold CARROT", "click 54 shift"), "CARROT");
        }

        @Test
        void aCategoryRemovesBiomesRefusesRegionsWithoutWorldGuardHoldsPlantsAndIsDeleted() throws IOException {
            addPlant(0);
            addPlant(1);
            // The default category is emptied so both plants show as choices on category 1's plant
            // picker.
            LiteFarm.data.biomesIds.get(0).plants.clear();
            Data.BiomesId category = new Data.BiomesId();
            category.biomesList.addAll(List.of(Biome.DESERT, Biome.SWAMP));
            LiteFarm.data.biomesIds.add(category);

            assertAll(view("/lfarm menu", "click 10", "click 2"), "view: Category ID:1 LiteFarm (18 slots)", "slot 0: SAND x1 \"DESERT\"",
                    "slot 1: GRASS_BLOCK x1 \"SWAMP\"", "slot 2: WRITABLE_BOOK x1 \"Add\"", "slot 9: FLINT x1 \"Back\"",
                    "slot 13: WOODEN_AXE x1 \"Add region\"", "slot 17: BARRIER x1 \"Delete\"");
            // Clicking a biome removes it, and data.json is rewritten at once without it.
            assertAll(view("click 0"), "slot 0: GRASS_BLOCK x1 \"SWAMP\"", "slot 1: WRITABLE_BOOK");
            assertFalse(file("data.json").contains("DESERT"));

            // The prompt closes the view while the answer is typed in chat.
            assertAll(view("click 13"), "chat: Enter a value in chat. Example: region_name", "view: none");
            // With no WorldGuard the region is refused and nothing is stored.
            assertAll(answer("farm"), "chat: Only supported with: WorldGuard", "view: Category ID:1 LiteFarm");
            assertTrue(category.regionsList.isEmpty());

            assertAll(view("click 9", "click 4"), "view: Category ID:1->Plants LiteFarm (18 slots)", "slot 0: BARREL x1 \"Add\"");
            assertAll(view("click 0"), "view: Plants LiteFarm (18 slots)", "slot 0: WHEAT_SEEDS x1 \"Custom seed\" [Click to add]",
                    "slot 1: WHEAT_SEEDS", "slot 9: FLINT x1 \"Back\"");
            // Adding plant 1 removes it from the picker, so the other plant moves to slot 0;
            // adding that one empties the picker.
            assertAll(view("click 1"), "slot 0: WHEAT_SEEDS x1 \"Custom seed\" [Click to add]");
            assertNotPrinted(view("click 0"), "slot 0:");
            assertAll(view("click 9"), "slot 0: WHEAT_SEEDS x1 \"Custom seed\" [Click to edit | Right-click to delete]",
                    "slot 1: WHEAT_SEEDS", "slot 2: BARREL x1 \"Add\"");
            // Plants keep the order they were added in: [1, 0].
            assertEquals(List.of(1, 0), category.plants);
            assertAll(view("click 0"), "view: Plants ID:1 LiteFarm (18 slots)");
            // A right-click on the first entry removes plant 1, and the reload confirms [0] was
            // saved.
            assertAll(view("click 9", "click 9", "click 10", "click 4", "click 0 right"), "slot 0: WHEAT_SEEDS", "slot 1: BARREL x1 \"Add\"");
            run("/lfarm reload", "/lfarm menu", "click 10", "click 4");
            assertEquals(List.of(0), LiteFarm.data.biomesIds.get(1).plants);

            // Delete needs two clicks: the first arms it with a confirm icon, which reverts after
            // three waits.
            assertAll(view("click 9", "click 6"), "slot 6: STRUCTURE_VOID x1 \"Click again to confirm deletion\"");
            assertAll(view("wait 3"), "slot 6: BARRIER x1 \"Delete\"");
            // Confirmed deletion returns to the main page, with Add back in slot 10 and only the
            // default category left.
            assertAll(view("click 6", "click 6"), "view: LiteFarm (27 slots)", "slot 10: WRITABLE_BOOK x1 \"Add\"");
            assertEquals(1, LiteFarm.data.biomesIds.size());
            assertFalse(file("data.json").contains("SWAMP"));
        }

        @Test
        void biomesAreAddedFromTheTwoPageBiomeList() throws IOException {
            // Two clicks on slot 10 first create category 1, then open it. The 54-slot biome list
            // marks PLAINS as the player's own biome.
            assertAll(view("/lfarm menu", "click 10", "click 10", "click 2", "click 0"), "view: Category ID:1 LiteFarm (54 slots)",
                    "slot 0: GRASS_BLOCK x1 \"BADLANDS\"", "slot 40: GRASS_BLOCK x1 \"PLAINS\" [(you are here)]",
                    "slot 45: FLINT x1 \"Back\"", "slot 53: FLINT x1 \"Next page\"");
            // A picked biome leaves the list, so later entries shift left; BAMBOO_JUNGLE takes
            // slot 0.
            assertAll(view("click 0"), "slot 0: SAND x1 \"BAMBOO_JUNGLE\"", "slot 44: SNOW_BLOCK x1 \"SNOWY_BEACH\"");
            assertAll(view("click 53"), "slot 0: SNOW_BLOCK x1 \"SNOWY_PLAINS\"", "slot 18: GRASS_BLOCK x1 \"WOODED_BADLANDS\"");
            assertAll(view("click 0"), "slot 0: SAND x1 \"BAMBOO_JUNGLE\"");
            // Biomes are stored in pick order, and the reload confirms BADLANDS, then
            // SNOWY_PLAINS.
            assertAll(view("click 45"), "view: Category ID:1 LiteFarm (18 slots)", "slot 0: GRASS_BLOCK x1 \"BADLANDS\"",
                    "slot 1: SNOW_BLOCK x1 \"SNOWY_PLAINS\"", "slot 2: WRITABLE_BOOK x1 \"Add\"");
            run("/lfarm reload");
            assertEquals(List.of(Biome.BADLANDS, Biome.SNOWY_PLAINS), LiteFarm.data.biomesIds.get(1).biomesList);
        }

        @Test
        void thePlantListHasASecondPagePast45AndAddsPlants() {
            // 46 plants (ids 0 to 45) overflow the 45 item slots of page one, so id 45 and the Add
            // button go to page two.
            for (int id = 0; id < 46; id++) addPlant(id);
            List<String> first = view("/lfarm menu", "click 8");
            assertAll(first, "view: Plants LiteFarm (54 slots)", "slot 44: WHEAT_SEEDS x1 \"Custom seed\" [Click to edit]",
                    "slot 45: FLINT x1 \"Back\"", "slot 53: FLINT x1 \"Next\"");
            assertNotPrinted(first, "COMPOSTER");
            assertAll(view("click 53"), "slot 0: WHEAT_SEEDS x1 \"Custom seed\" [Click to edit]", "slot 1: COMPOSTER x1 \"Add\"",
                    "slot 45: FLINT x1 \"Back\"");
            run("click 1");
            // Add creates plant 46, for 47 in all, and opens from page two slot 1.
            assertEquals(47, LiteFarm.data.plants.size());
            assertAll(view("click 53", "click 1"), "view: Plants ID:46 LiteFarm (18 slots)");
            assertAll(view("click 9", "click 45"), "view: LiteFarm (27 slots)");
        }

        @Test
        void aPlantsSeedFarmlandTimeLimitWaterSproutAndDeletion() throws IOException {
            addPlant(0);
            // A new plant shows a 5-minute growth time, an unlimited planting limit and an
            // unlimited watering interval.
            assertAll(view("/lfarm menu", "click 8", "click 0"), "view: Plants ID:0 LiteFarm (18 slots)",
                    "slot 2: WHEAT_SEEDS x1 \"Custom seed\" [Put an item on this slot | to replace it]", "slot 4: BUNDLE x1 \"Harvest\"",
                    "slot 5: CLOCK x1 \"Time\" [Growth time: 5m 00s]", "slot 6: PAPER x1 \"Planting limit\" [Max per player: ∞]",
                    "slot 9: FLINT x1 \"Back\"", "slot 11: FARMLAND x1 \"Soil block\"",
                    "slot 13: BUCKET x1 \"Watering\" [Watering interval: ∞ | Right-click to delete",
                    "slot 14: PUMPKIN_SEEDS x1 \"Sprout type\"", "slot 15: BONE_MEAL x1 \"Fertilizer\"", "slot 17: BARRIER x1 \"Delete\"");

            cursor(Material.CARROT, 3);
            // Clicking with a cursor stack of 3 sets the slot to a single carrot.
            assertAll(view("click 2"), "slot 2: CARROT x1 [Put an item on this slot");
            cursor(Material.STONE, 1);
            assertAll(view("click 11"), "slot 11: STONE x1 \"Soil block\"");
            // The inventory counts are pinned after clicking the two slots again.
            assertAll(run("click 2", "click 11", "inv"), "slot 0: CARROT x4", "slot 1: STONE x2");

            assertAll(view("click 5"), "chat: Enter a value in chat. Example: 500s or 1h30m10s", "view: none");
            // The h, m and s parts are summed and shown back in split form.
            assertAll(answer("1h30m10s"), "chat: Value accepted", "slot 5: CLOCK x1 \"Time\" [Growth time: 1h 30m 10s]");
            run("click 5");
            // Invalid input is reported, and the old value stays.
            assertAll(answer("abc"), "chat: Invalid value  abc", "[Growth time: 1h 30m 10s]");
            run("click 6");
            assertAll(answer("50"), "chat: Value accepted", "[Max per player: 50]");
            run("click 6");
            // 50 is accepted but 150 is refused, so the limit has an upper bound in between.
            assertAll(answer("150"), "chat: Invalid value  150", "[Max per player: 50]");
            run("click 13");
            assertAll(answer("10m"), "slot 13: BUCKET x1 \"Watering\" [Watering interval: 10m 00s");
            cursor(Material.WATER_BUCKET, 1);
            assertAll(view("click 13"), "slot 13: WATER_BUCKET x1 \"Watering\" [Watering interval: 30s");
            // A right-click clears the watering interval back to unlimited.
            assertAll(view("click 13 right"), "slot 13: BUCKET x1 \"Watering\" [Watering interval: ∞");

            // A left-click steps the sprout type forward, and a right-click steps it the other
            // way.
            assertAll(view("click 14", "click 14"), "slot 14: POTATO x1 \"Sprout type\"");
            assertAll(view("click 14 right", "click 14 right", "click 14 right"), "slot 14: TORCHFLOWER x1 \"Sprout type\"");
            cursor(Material.POTATO, 1);
            assertAll(view("click 2", "click 5"), "Example: 500s");
            answer("20s");
            assertAll(view("restart", "/lfarm menu", "click 8", "click 0"), "slot 2: POTATO x1", "slot 5: CLOCK x1 \"Time\" [Growth time: 20s]",
                    "slot 6: PAPER x1 \"Planting limit\" [Max per player: 50]", "slot 11: STONE x1", "slot 14: TORCHFLOWER x1");
            // Choosing TORCHFLOWER stores the crop block material TORCHFLOWER_CROP.
            assertEquals(Material.TORCHFLOWER_CROP, LiteFarm.data.plants.get(0).sproutType);

            assertAll(view("click 17"), "slot 17: STRUCTURE_VOID x1 \"Click again to confirm deletion\"");
            assertAll(view("click 17"), "view: Plants LiteFarm (18 slots)", "slot 0: COMPOSTER x1 \"Add\"");
            run("/lfarm reload");
            assertTrue(LiteFarm.data.plants.isEmpty());
            // Deleting a plant also removes its id from the default category's plant list.
            assertTrue(LiteFarm.data.biomesIds.get(0).plants.isEmpty());
        }

        @Test
        void fruitsAreAddedFromTheCursorAndEdited() throws IOException {
            addPlant(0).dropsItem.clear();
            assertAll(view("/lfarm menu", "click 8", "click 0", "click 4"), "view: Harvest LiteFarm (18 slots)", "slot 0: BUNDLE x1 \"Add\"");
            // Clicking Add with an empty cursor adds no drop.
            assertAll(view("click 0"), "slot 0: BUNDLE x1 \"Add\"");
            cursor(Material.CARROT, 3);
            // A drop takes the whole cursor stack of 3, with 100% chance and 0 experience by
            // default.
            assertAll(view("click 0"), "slot 0: CARROT x3 [Chance: 100% | Experience: 0 | Click to edit]", "slot 1: BUNDLE x1 \"Add\"");
            assertAll(view("click 0"), "view: Harvest ID:0 LiteFarm (18 slots)", "slot 2: CARROT x3", "slot 4: GOLD_INGOT x1 \"Chance\" [100%]",
                    "slot 5: PAPER x1 \"Amount\"", "slot 6: EXPERIENCE_BOTTLE x1 \"Experience\" [0]", "slot 9: FLINT x1 \"Back\"",
                    "slot 13: GOLD_NUGGET x1 \"Price\" [0.0]", "slot 14: CHEST x1 \"Stack size\" [1 | Click to edit]", "slot 17: BARRIER x1 \"Delete\"");

            // The amount buttons act on the stack shown in slot 2, which goes from 3 to 12 after
            // these clicks.
            assertAll(view("click 5", "click 5 right", "click 5 right", "click 5 shift"), "slot 2: CARROT x12");
            assertAll(view("click 6 shift", "click 6 right"), "slot 6: EXPERIENCE_BOTTLE x1 \"Experience\" [9]");

            assertAll(view("click 4"), "chat: Enter a value in chat. Example: 99.99", "view: none");
            assertAll(answer("99.5"), "chat: Value accepted", "view: Harvest ID:0", "[99.5%]");
            run("click 4");
            // 99.5 is accepted, and 150 is refused, leaving 99.5%.
            assertAll(answer("150"), "chat: Invalid value  150", "[99.5%]");
            run("click 13");
            assertAll(answer("50"), "chat: Value accepted", "slot 13: GOLD_NUGGET x1 \"Price\" [50.0]");
            run("click 13");
            assertAll(answer("abc"), "chat: Invalid value  abc", "[50.0]");
            run("click 14");
            assertAll(answer("1-3"), "chat: Value accepted", "slot 14: CHEST x1 \"Stack size\" [1-3 | Click to edit]");
            run("click 14");
            // A range missing its upper end is refused, as is text.
            assertPrinted(answer("5-"), "chat: Invalid value  5-");
            run("click 14");
            assertPrinted(answer("abc"), "chat: Invalid value  abc");
            Data.Drop drop = LiteFarm.data.plants.get(0).dropsItem.get(0);
            // The stack size is kept as the typed string, not as parsed numbers.
            assertEquals("1-3", drop.stackSize);

            run("restart");
            assertAll(view("/lfarm menu", "click 8", "click 0", "click 4"), "slot 0: CARROT x12 [Chance: 99.5% | Experience: 9 | Click to edit]");
            assertAll(view("click 0", "click 17", "click 17"), "view: Harvest LiteFarm (18 slots)", "slot 0: BUNDLE x1 \"Add\"");
            // Deleting the only drop saves an empty dropsItem array.
            assertTrue(file("data.json").contains("\"dropsItem\": []"));
        }

        @Test
        void fertilizersAreEditedAndGivenToAPlant() throws IOException {
            addPlant(0);
            assertAll(view("/lfarm menu", "click 0"), "view: Fertilizer LiteFarm (18 slots)", "slot 0: COMPOSTER x1 \"Add\"", "slot 9: FLINT x1 \"Back\"");
            // Each Add creates a default bone-meal fertilizer with a 0s duration.
            assertAll(view("click 0", "click 1"), "slot 0: BONE_MEAL x1 \"Fertilizer\" [Effect duration: 0s | Click to edit]",
                    "slot 1: BONE_MEAL x1 \"Fertilizer\"", "slot 2: COMPOSTER x1 \"Add\"");
            assertAll(view("click 0"), "view: Fertilizer ID:0 LiteFarm (18 slots)", "slot 2: BONE_MEAL x1 \"Fertilizer\" [Put an item on this slot",
                    "slot 4: CLOCK x1 \"Time\" [Effect duration: 0s]", "slot 5: COMPOSTER x1 \"Growth modifier\" [0%]", "slot 17: BARRIER x1 \"Delete\"");
            cursor(Material.GLOWSTONE_DUST, 4);
            assertAll(view("click 2"), "slot 2: GLOWSTONE_DUST x1 [Put an item on this slot");
            // The slot takes one glowstone from the cursor stack of 4, and the inventory then
            // holds 5.
            assertAll(run("click 2", "inv"), "slot 0: GLOWSTONE_DUST x5");

            assertAll(view("click 4"), "Example: 500s or 1h30m10s", "view: none");
            assertAll(answer("1h30m10s"), "chat: Value accepted", "[Effect duration: 1h 30m 10s]");
            run("click 4");
            assertAll(answer("abc"), "chat: Invalid value  abc", "[Effect duration: 1h 30m 10s]");
            run("click 5");
            assertAll(answer("20%"), "chat: Value accepted", "slot 5: COMPOSTER x1 \"Growth modifier\" [20.0%]");
            run("click 5");
            // A percent answer shows as 20.0%, and an x answer as x2.0.
            assertAll(answer("x2"), "chat: Value accepted", "[x2.0]");
            run("click 5");
            assertAll(answer("abc"), "chat: Invalid value  abc", "[x2.0]");
            Data.Fertilizer fertilizer = LiteFarm.data.fertilizers.get(0);
            // The x2 form is kept as a negative mod (-2.0f), which is how it differs from a plain
            // percent.
            assertEquals(-2.0f, fertilizer.mod);
            // 1h30m10s is 3600 + 1800 + 10 = 5410 seconds.
            assertEquals(5410, fertilizer.recoveryTime);

            assertAll(view("click 9"), "slot 0: GLOWSTONE_DUST x1 [Growth modifier: x2.0 | Effect duration: 1h 30m 10s | Click to edit]");
            assertAll(view("click 9", "click 8", "click 0", "click 15"), "view: Plants ID:0 LiteFarm (18 slots)", "slot 0: BARREL x1 \"Add\"");
            assertAll(view("click 0"), "slot 0: GLOWSTONE_DUST x1 [Growth modifier: x2.0", "slot 1: BONE_MEAL x1 \"Fertilizer\"");
            // Picking fertilizer 1 and going back leaves the plant's list as [1].
            assertAll(view("click 1", "click 9"), "slot 0: BONE_MEAL x1 \"Fertilizer\" [Effect duration: 0s | Right-click to delete]",
                    "slot 1: BARREL x1 \"Add\"");
            assertEquals(List.of(1), LiteFarm.data.plants.get(0).fertilizer);
            // Clicking the listed fertilizer removes it, and the list is empty.
            assertAll(view("click 0"), "slot 0: BARREL x1 \"Add\"");
            assertTrue(LiteFarm.data.plants.get(0).fertilizer.isEmpty());

            // This walks back into the picker to give the plant fertilizer 0, then returns to
            // fertilizer 0's edit page.
            run("click 0", "click 0", "click 9", "click 9", "click 9", "click 9", "click 0", "click 0");
            assertEquals(List.of(0), LiteFarm.data.plants.get(0).fertilizer);
            assertAll(view("click 17", "click 17"), "view: Fertilizer LiteFarm (18 slots)", "slot 0: BONE_MEAL x1 \"Fertilizer\"",
                    "slot 1: COMPOSTER x1 \"Add\"");
            run("/lfarm reload");
            assertEquals(1, LiteFarm.data.fertilizers.size());
            // Deleting fertilizer 0 leaves one fertilizer, and the plant no longer refers to it
            // after the reload.
            assertTrue(LiteFarm.data.plants.get(0).fertilizer.isEmpty());
        }
    }
}
