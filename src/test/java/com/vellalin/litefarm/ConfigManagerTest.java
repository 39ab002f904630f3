package com.vellalin.litefarm;

import com.vellalin.litefarm.managers.ConfigManager;
import com.vellalin.litefarm.managers.Data;
import com.vellalin.litefarm.managers.TimeManager;
import com.vellalin.litefarm.utils.Utils;

import java.io.File;
import java.util.UUID;

import org.bukkit.block.Biome;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** ConfigManager's files, without a server; and the time format the status shows. */
class ConfigManagerTest {

    @BeforeEach
    void fresh() {
        for (String name : new String[]{"config.json", "gui.json", "data.json", "crops.json", "limits.json"}) {
            new File("plugins/LiteFarm", name).delete();
        }
    }

    @Test
    void newFilesHoldTheDefaultsAndOneCategoryForAllBiomes() {
        ConfigManager.getLangs();
        ConfigManager.load();
        assertEquals(1, LiteFarm.data.biomesIds.size());
        assertTrue(LiteFarm.data.biomesIds.get(0).biomesList.isEmpty());
        assertEquals("EN_en", LiteFarm.mainConfig.lang);
        assertEquals(300, LiteFarm.mainConfig.autoSave);
        assertTrue(LiteFarm.crops.isEmpty());
        assertFalse(ConfigManager.isFileExist);
    }

    @Test
    void cropsLimitsAndDataComeBackEqualAfterSaveAndLoad() {
        ConfigManager.load();
        Data.ShortPlant crop = new Data.ShortPlant();
        crop.id = 3;
        crop.nowHarvestTime = 120;
        crop.nowWater = 40;
        crop.uuid = UUID.randomUUID();
        CropLocation where = new CropLocation(1, 65, -7, "world");
        LiteFarm.crops.put(where, crop);
        LiteFarm.limitMap.put(crop, 2);
        LiteFarm.data.biomesIds.get(0).biomesList.add(Biome.DESERT);
        LiteFarm.mainConfig.harvestClick = true;
        ConfigManager.saveInitDropDataConfig();
        ConfigManager.saveLimitDropDataConfig();
        ConfigManager.saveDropDataConfig();
        ConfigManager.saveMainConfig();

        ConfigManager.load();
        Data.ShortPlant loaded = LiteFarm.crops.get(new CropLocation(1, 65, -7, "world"));
        assertNotSame(crop, loaded);
        assertEquals(120, loaded.nowHarvestTime);
        assertEquals(40, loaded.nowWater);
        assertEquals(crop, loaded);
        assertEquals(2, LiteFarm.limitMap.get(crop));
        assertEquals(Biome.DESERT, LiteFarm.data.biomesIds.get(0).biomesList.get(0));
        assertTrue(LiteFarm.mainConfig.harvestClick);
        assertTrue(TimeManager.timerCrops.get(where) == loaded, "loaded crops go on growing");
    }

    @Test
    void secondsAreShownAsHoursMinutesAndSeconds() {
        ConfigManager.getLangs();
        assertEquals("§65s", Utils.formatSecondsToHHMMSS(5));
        assertEquals("§61m §65s", Utils.formatSecondsToHHMMSS(65));
        assertEquals("§61h §630m §610s", Utils.formatSecondsToHHMMSS(5410));
        assertEquals("§61h §60m §60s", Utils.formatSecondsToHHMMSS(3600));
    }
}
