/*
 * Runs ConfigManager without a server: each test first deletes its five files, so load makes them
 * afresh from the defaults, and then checks the time format used in the status.
 */
package com.vellalin.litefarm;

import com.vellalin.litefarm.managers.ConfigManager;
import com.vellalin.litefarm.utils.Utils;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** ConfigManager's files, without a server; and the time format the status shows. */
class ConfigManagerTest {

    @BeforeEach
    void fresh() {
        // The five files that ConfigManager writes; deleting each one makes load fall back to the
        // default.
        for (String name : new String[]{"config.json", "gui.json", "data.json", "crops.json", "limits.json"}) {
            new File("plugins/LiteFarm", name).delete();
        }
    }

    @Test
    void newFilesHoldTheDefaultsAndOneCategoryForAllBiomes() {
        // getLangs runs first, so language data is loaded before load, which keeps it if the
        // configured language is missing.
        ConfigManager.getLangs();
        ConfigManager.load();
        // A new data.json holds one category, and its biome list is empty.
        assertEquals(1, LiteFarm.data.biomesIds.size());
        assertTrue(LiteFarm.data.biomesIds.get(0).biomesList.isEmpty());
        assertEquals("EN_en", LiteFarm.mainConfig.lang);
        assertEquals(300, LiteFarm.mainConfig.autoSave);
        assertTrue(LiteFarm.crops.isEmpty());
        // A fresh load leaves the flag false.
        assertFalse(ConfigManager.isFileExist);
    }

    @Test
    void secondsAreShownAsHoursMinutesAndSeconds() {
        ConfigManager.getLangs();
        assertEquals("§65s", Utils.formatSecondsToHHMMSS(5));
        // Once a larger unit shows, the seconds get two digits: 65 gives "1m 05s".
        assertEquals("§61m §605s", Utils.formatSecondsToHHMMSS(65));
        assertEquals("§61h §630m §610s", Utils.formatSecondsToHHMMSS(5410));
        // A whole hour still shows zero minutes and "00" seconds: 3600 gives "1h 0m 00s".
        assertEquals("§61h §60m §600s", Utils.formatSecondsToHHMMSS(3600));
    }
}
