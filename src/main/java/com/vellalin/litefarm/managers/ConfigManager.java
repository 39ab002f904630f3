/*
 * Loads and saves LiteFarm's JSON files in plugins/LiteFarm. Config, GUI and drop data go through
 * FileManager, while the crop and limit maps go through this class's own Gson. load fills
 * LiteFarm's static fields and copies the crops into TimeManager.timerCrops; on a reload it first
 * saves the maps held in memory. Languages come from /lang/<code>.json inside the jar: getLangs
 * sets English, and load switches to the configured language only when that resource exists.
 */
package com.vellalin.litefarm.managers;

import com.vellalin.litecore.managers.FileManager;
import com.vellalin.litefarm.CropLocation;
import com.vellalin.litefarm.LiteFarm;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigManager {
    /** The licence check: nothing in the plug-in sets it. */
    public static boolean isFileExist = false;

    private static final String PATH = "plugins/LiteFarm/";
    /**
     * With complex map keys enabled, maps whose keys are objects, such as CropLocation, are
     * written as arrays of key/value pairs, so the keys survive a round trip; this is why an empty
     * map can be parsed from "[]".
     */
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().enableComplexMapKeySerialization().create();

    public static void getLangs() {
        LiteFarm.langData = readLang("EN_en");
    }

    public static void load() {
        if (TimeManager.isStart) { // a reload: the crops and limits held in memory are newer than their files
            saveInitDropDataConfig();
            saveLimitDropDataConfig();
        }
        // The folder is made before any file in it is read or written.
        FileManager.folderExists(List.of(PATH));
        LiteFarm.mainConfig = FileManager.loadJsonConfig(PATH + "config.json", new Data.MainConfig(), Data.MainConfig.class);
        LiteFarm.guiCustomization = FileManager.loadJsonConfig(PATH + "gui.json", new Data.GuiCustomization(), Data.GuiCustomization.class);
        // The default for data.json holds one BiomesId, so a new file starts with one category.
        Data.DropData data = new Data.DropData();
        data.biomesIds.add(new Data.BiomesId());
        LiteFarm.data = FileManager.loadJsonConfig(PATH + "data.json", data, Data.DropData.class);
        LiteFarm.crops = loadMap("crops.json", new TypeToken<ConcurrentHashMap<CropLocation, Data.ShortPlant>>() {});
        // The timer's map is cleared and refilled rather than replaced, so TimeManager keeps its
        // own map object; afterwards both maps hold the same ShortPlant objects.
        TimeManager.timerCrops.clear();
        TimeManager.timerCrops.putAll(LiteFarm.crops);
        LiteFarm.limitMap = loadMap("limits.json", new TypeToken<ConcurrentHashMap<Data.ShortPlant, Integer>>() {});
        Map<String, String> lang = readLang(LiteFarm.mainConfig.lang);
        // A missing language resource keeps the current langData, which getLangs sets to EN_en.
        if (lang != null) LiteFarm.langData = lang;
    }

    public static void saveMainConfig() {
        FileManager.saveJsonConfig(PATH + "config.json", LiteFarm.mainConfig);
    }

    public static void saveDropDataConfig() {
        FileManager.saveJsonConfig(PATH + "data.json", LiteFarm.data);
    }

    public static void saveInitDropDataConfig() {
        saveMap("crops.json", LiteFarm.crops);
    }

    public static void saveLimitDropDataConfig() {
        saveMap("limits.json", LiteFarm.limitMap);
    }

    private static Map<String, String> readLang(String code) {
        // An absolute path into the jar; null when no such language is packaged.
        InputStream in = LiteFarm.class.getResourceAsStream("/lang/" + code + ".json");
        if (in == null) return null;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
        } catch (IOException e) {
            throw new IllegalStateException("Unable to read the language " + code, e);
        }
    }

    /**
     * Reads a map file. A missing file, or one that parses to null, gives an empty map of the
     * TypeToken's type, which is also written out. A read failure becomes an
     * IllegalStateException.
     */
    private static <T extends Map<?, ?>> T loadMap(String name, TypeToken<T> type) {
        File file = new File(PATH + name);
        try {
            if (file.exists()) {
                T map = gson.fromJson(Files.readString(file.toPath(), StandardCharsets.UTF_8), type.getType());
                if (map != null) return map;
            }
            // Parsing "[]" with the TypeToken's type gives an empty map of that concrete type,
            // here a ConcurrentHashMap.
            T empty = gson.fromJson("[]", type.getType());
            saveMap(name, empty);
            return empty;
        } catch (IOException e) {
            throw new IllegalStateException("Unable to read " + file, e);
        }
    }

    /**
     * Write failures are printed and not rethrown, so load goes on with the maps in memory even
     * when saving them failed.
     */
    private static void saveMap(String name, Map<?, ?> map) {
        try {
            Files.writeString(Path.of(PATH + name), gson.toJson(map), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
