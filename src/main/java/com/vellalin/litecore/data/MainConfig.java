/*
 * Keeps the host plugin's settings as a string map. Defaults depend on the plugin's name and are
 * replaced by whatever config.json holds. load reads the file and merges it in, then compares the
 * saved version with the plugin's version. That comparison decides how far the GUI customization
 * is reloaded and updated. Finally it applies the configured message prefix to LiteCore.
 */
package com.vellalin.litecore.data;

import com.vellalin.litecore.LiteCore;
import com.vellalin.litecore.managers.ColorManager;
import com.vellalin.litecore.managers.FileManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainConfig {
    public String version = "1.0.0";
    public Map<String, String> settings = new HashMap<>();

    /**
     * Every plugin gets auto_update_customization. Only the three names listed get a plugin_prefix
     * and other extra keys.
     */
    public MainConfig() {
        settings.put("auto_update_customization", "true");
        switch (LiteCore.secondPlugin.getName()) {
            case "LiteDungeon": {
                settings.put("portal_protected", "false");
                settings.put("disable_animation_for_op", "false");
                settings.put("plugin_prefix", "{#337DFF}[LiteDungeon]§7 %msg%");
                settings.put("unload_world_after_sec", "30");
            }
            break;
            case "LiteFish": {
                settings.put("plugin_prefix", "{#337DFF}[LiteFish]§7 %msg%");
            }
            break;
            case "LiteGuilds": {
                settings.put("plugin_prefix", "{#337DFF}[LiteGuilds]§7 %msg%");
            }
            break;
        }
    }

    public MainConfig load() {
        FileManager.folderExists(List.of("plugins/" + LiteCore.secondPlugin.getName()));
        // Values from the file are copied onto this instance key by key. Keys in the file override
        // the defaults, and defaults missing from the file keep their values.
        MainConfig data = FileManager.loadJsonConfig("plugins/" + LiteCore.secondPlugin.getName() + "/config.json", this, MainConfig.class);
        version = data.version;
        for (String key : data.settings.keySet()) {
            settings.put(key, data.settings.get(key));
        }
        // On a version change with auto-update on, customization runs load, updateLang, update and
        // loadBuilder. With auto-update off it skips update(). With no version change it only runs
        // load and loadBuilder.
        if(update()) {
            if(isBoolean("auto_update_customization")) {
                LiteCore.customization.load();
                LiteCore.customization.updateLang();
                LiteCore.customization.update();
                LiteCore.customization.loadBuilder();
            } else { // manual update
                LiteCore.customization.load();
                LiteCore.customization.updateLang();
                LiteCore.customization.loadBuilder();
            }
        } else {
            LiteCore.customization.load();
            LiteCore.customization.loadBuilder();
        }
        LiteCore.plugin_prefix = ColorManager.setMultiplyHexColor(settings.get("plugin_prefix"));
        return data;
    }

    /**
     * Only the exact string "true" counts, so "TRUE" or a missing key gives false.
     */
    public boolean isBoolean(String key) {
        String value = settings.get(key);
        if (value == null) return false;
        return value.equals("true");
    }

    /**
     * A missing key gives 0, while a non-numeric value throws NumberFormatException.
     */
    public int getInt(String key) {
        String value = settings.get(key);
        if (value == null) return 0;
        return Integer.parseInt(value);
    }

    /**
     * Raises FileManager.update and saves config.json with the new version. For example, saved
     * "1.0.0" with plugin version "1.1.0" returns true and stores "1.1.0", so the next start
     * returns false.
     */
    public boolean update() {
        if (!LiteCore.secondPlugin.getDescription().getVersion().equals(version)) {
            FileManager.update = true;
            version = LiteCore.secondPlugin.getDescription().getVersion();
            FileManager.saveJsonConfig("plugins/" + LiteCore.secondPlugin.getName() + "/config.json", this);
            return true;
        }
        return false;
    }
}
