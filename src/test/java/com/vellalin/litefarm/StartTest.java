/*
 * Boots LiteFarm with no other plug-ins and checks its own behaviour from the console. Covers the
 * files written on enable and saved on stop, planting, growing and breaking a crop, and the seed,
 * reload, info and tab-completion commands. It also checks that crops and limits survive a reload
 * and a restart.
 */
package com.vellalin.litefarm;

import com.vellalin.litefarm.managers.ConfigManager;
import com.vellalin.litefarm.managers.Data;
import com.vellalin.litefarm.utils.Utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 1 to 6 and 16: the plug-in started on the stand-in server and driven from its console. */
class StartTest extends ServerHarness {

    @Test
    void enableWritesTheFilesAndDisableSavesCropsAndLimits() throws IOException {
        for (String file : List.of("config.json", "gui.json", "data.json", "crops.json", "limits.json")) {
            assertTrue(Files.exists(Path.of("plugins/LiteFarm", file)), file);
        }
        addPlant(0);
        // Stopping the server is what writes the new crop to crops.json.
        run("console lfarm set 0 2,65,2 0 true", "stop");
        assertTrue(Files.readString(Path.of("plugins/LiteFarm/crops.json")).contains("\"world\": \"world\""));
    }

    @Test
    void setPlantsAGrowingCropThatIsHarvestedByBreaking() {
        // No plant exists yet, so set fails.
        assertPrinted(run("console lfarm set 0 0,65,0 0 true"), "An internal error occurred");
        addPlant(0);
        assertPrinted(run("console lfarm set 0 2,65,2 0 true", "block 2 64 2", "block 2 65 2"), "block 2 65 2: PUMPKIN_STEM age 0");
        assertPrinted(run("block 2 64 2"), "FARMLAND");
        // Halfway through addPlant's harvestTime of 300 the stem shows age 3; at 300 it shows age
        // 7.
        assertPrinted(run("wait 150", "block 2 65 2"), "age 3");
        assertPrinted(run("wait 150", "block 2 65 2"), "age 7");
        assertPrinted(run("break 2 65 2", "block 2 65 2"), "drop: WHEAT x1");
        assertFalse(LiteFarm.crops.containsKey(new CropLocation(2, 65, 2, "world")));
        assertPrinted(run("console lfarm set"), "Command: /lfarm set ID X,Y,Z");
        // Without op the command places nothing.
        assertPrinted(run("op false", "/lfarm set 0 4,65,2 0 true", "block 4 65 2"), "block 4 65 2: AIR");
    }

    @Test
    void giveSeedGivesThePlantsSeed() {
        addPlant(0);
        assertPrinted(run("/lfarm giveSeed Steve 0 3", "inv"), "slot 0: WHEAT_SEEDS x3 \"Custom seed\"");
        assertPrinted(run("/lfarm giveSeed Alex 0 1"), "Player not found");
        assertPrinted(run("/lfarm giveSeed Steve 9 1"), "Plant not found");
    }

    @Test
    void reloadReadsTheFilesAgain() throws IOException {
        addPlant(0);
        // Only memory is cleared; data.json still holds the plant that addPlant saved, so reload
        // brings back exactly one.
        LiteFarm.data.plants.clear();
        assertPrinted(run("/lfarm reload"), "chat: " + Utils.lang("chat.cfgUpdate"));
        assertEquals(1, LiteFarm.data.plants.size());
        Files.writeString(Path.of("plugins/LiteFarm/data.json"), "{ broken");
        assertPrinted(run("/lfarm reload"), "chat: " + Utils.lang("chat.cfgUpdateErr"));
    }

    @Test
    void infoLinesBehindTheLicenceAndNotFromTheConsole() {
        // Without ConfigManager.isFileExist, player commands answer with the licence text; the
        // test sets it only before the third check.
        assertPrinted(run("/lfarm menu"), "To use LiteFarm, you need to get a license key");
        assertPrinted(run("console lfarm"), "[LiteFarm] Console commands are not supported");
        ConfigManager.isFileExist = true;
        assertPrinted(run("/lfarm"), "chat: Running LiteFarm v1.0.0");
    }

    @Test
    void tabCompletesTheSubcommandsAndLanguages() {
        assertPrinted(run("tab /lfarm"), "tab: sell, menu, reload, lang");
        assertPrinted(run("tab /lfarm lang"), "tab: English, Русский, Український, 简体中文, Čeština, Tiếng Việt");
        // A player who is not op gets an empty completion: a single "tab: " line.
        assertEquals(List.of("tab: "), run("op false", "tab /lfarm"));
    }

    @Test
    void reloadKeepsTheCropsAndLimitsHeldInMemory() {
        addPlant(0);
        Data.ShortPlant owner = new Data.ShortPlant();
        owner.id = 0;
        LiteFarm.limitMap.put(owner, 1);
        // 2 plus 300 waited in all passes the harvestTime of 300, so the crop kept growing through
        // the reload.
        run("console lfarm set 0 2,65,2 0 true", "wait 2", "/lfarm reload");
        assertEquals(1, LiteFarm.limitMap.get(owner));
        assertPrinted(run("wait 300", "block 2 65 2"), "age 7");
    }

    @Test
    void cropsAndLimitsComeBackAfterARestart() {
        Data.Plant plant = addPlant(0);
        plant.limit = 2;
        ConfigManager.saveDropDataConfig();
        Data.ShortPlant owner = new Data.ShortPlant();
        owner.id = 0;
        LiteFarm.limitMap.put(owner, 1);
        // 100 before the restart and 200 after add up to the harvestTime of 300, so growth time is
        // kept across the restart.
        run("console lfarm set 0 2,65,2 0 true", "wait 100", "restart");
        assertTrue(LiteFarm.crops.containsKey(new CropLocation(2, 65, 2, "world")));
        assertEquals(1, LiteFarm.limitMap.get(owner));
        assertPrinted(run("wait 200", "block 2 65 2"), "age 7");
    }
}
