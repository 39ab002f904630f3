/*
 * Holds the GUI layouts and translation strings and keeps them in step with plugins/<plugin
 * name>/customization.json. load reads that file into LiteCore.customization. When the file is
 * absent, load instead merges the bundled defaults from loadDefault into LiteCore.customization
 * and saves. update and updateLang add only what is missing. loadBuilder must run after load, so
 * that each GuiBuilder resolves colors and language keys before InitMessages.init. The merges read
 * and write LiteCore.customization, while save writes the receiver.
 */
package com.vellalin.litecore.gui.builder;

import com.vellalin.litecore.LiteCore;
import com.vellalin.litecore.gui.InitMessages;
import com.vellalin.litecore.managers.FileManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Customization {
    public Map<String, String> translation;
    public Map<String, GuiBuilder> guis;

    public Customization() {
        translation = new HashMap<>();
        guis = new HashMap<>();
    }
    public void load() {
        // With no file, both merges write into LiteCore.customization, so that field must already
        // hold an instance; each merge ends with save, which creates the file.
        if (!FileManager.fileExist("customization.json")) {
            update();
            updateLang();
            return;
        }
        // The loaded instance becomes LiteCore.customization and shares its maps with this one.
        Customization c = FileManager.loadJsonConfig("plugins/"+LiteCore.secondPlugin.getName()+"/customization.json", this, Customization.class);
        translation = c.translation;
        guis = c.guis;
        LiteCore.customization = c;
    }

    public void loadBuilder() {
        // Resolves each global GUI in place, so it should run once, after load.
        for (String name : LiteCore.customization.guis.keySet()) {
            GuiBuilder guiBuilder = LiteCore.customization.guis.get(name);
            guiBuilder.load();
        }
        InitMessages.init();
    }

    public void updateLang() {
        Customization c = loadDefault();

        // Existing keys win; only default keys absent from the global map are copied.
        for (String key : c.translation.keySet()) {
            if (LiteCore.customization.translation.containsKey(key)) {
                continue;
            }
            LiteCore.customization.translation.put(key, c.translation.get(key));
        }

        save();
    }

    public void update() {
        Customization c = loadDefault();

        for (String name : c.guis.keySet()) {
            if (!LiteCore.customization.guis.containsKey(name)) {
                LiteCore.customization.guis.put(name, c.guis.get(name));
                continue;
            }
            GuiBuilder guiBuilderFrom = c.guis.get(name);

            for (GuiIcons guiIcons : guiBuilderFrom.icons) {
                boolean iconFlag = false;
                for (GuiIcons oldGuiIcons : LiteCore.customization.guis.get(name).icons) {
                    // Icons match on a non-null pattern; a match keeps the user's icon and only
                    // tops up its lore.
                    if (oldGuiIcons.pattern != null && oldGuiIcons.pattern.equals(guiIcons.pattern)) {
                        iconFlag = true;
                        if (guiIcons.lore == null) {
                            continue;
                        }
                        Pattern iconPattern = Pattern.compile("%([^ ]*?)%");
                        for (String lore : guiIcons.lore) {
                            // An icon without lore gets this line as its first; later default
                            // lines then go through the placeholder check.
                            if (oldGuiIcons.lore == null || oldGuiIcons.lore.isEmpty()) {
                                oldGuiIcons.lore = new ArrayList<>();
                                oldGuiIcons.lore.add(lore);
                                continue;
                            }
                            Matcher iconMatcher = iconPattern.matcher(lore);

                            // A default line is appended once per placeholder whose name no
                            // existing line contains; e.g. "%coins% left" against lines lacking
                            // "coins" is added, while lines without placeholders never are.
                            while (iconMatcher.find()) {
                                String iconPlaceholder = iconMatcher.group(1);
                                boolean iconPlaceholderFlag = false;
                                for (String oldGuiLore : oldGuiIcons.lore) {
                                    if (oldGuiLore.contains(iconPlaceholder)) {
                                        iconPlaceholderFlag = true;
                                        break;
                                    }
                                }
                                if (!iconPlaceholderFlag) {
                                    LiteCore.secondPlugin.getLogger().log(Level.INFO, "Added lore to "+name+" ("+lore+")");
                                    oldGuiIcons.lore.add(lore);
                                }
                            }

                        }
                    }
                }
                // A pattern the user's GUI lacks means a new icon, added together with its cells
                // from the default map.
                if (!iconFlag) {
                    LiteCore.customization.guis.get(name).icons.add(guiIcons);

                    int mapFrom = 0;
                    for (String mapFromStr : guiBuilderFrom.map) {
                        mapFrom++;
                        if (LiteCore.customization.guis.get(name).map.size() < mapFrom) {
                            LiteCore.customization.guis.get(name).map.add(mapFromStr);
                            continue;
                        }
                        String[] mapFromArr = mapFromStr.split(" ");
                        String[] mapOldArr = LiteCore.customization.guis.get(name).map.get(mapFrom-1).split(" ");
                        int mapFromIndex = -1;
                        for (String mapFromGui : mapFromArr) {
                            mapFromIndex++;
                            // Only cells holding this icon's id are copied; e.g. default "0 5 0",
                            // old "0 0 0" and id "5" give "0 5 0".
                            if (mapFromGui.equals(guiIcons.id)) {
                                if (!mapFromGui.equals(mapOldArr[mapFromIndex])) {
                                    mapOldArr[mapFromIndex] = mapFromGui;
                                }
                            }
                        }
                        LiteCore.customization.guis.get(name).map.set(mapFrom-1, String.join(" ", mapOldArr));
                    }


                }
            }

        }

        save();
    }

    public void save() {
        FileManager.saveJsonConfig("plugins/"+LiteCore.secondPlugin.getName()+"/customization.json", this);
    }

    public Customization loadDefault() {
        Customization c;
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String data = LiteCore.clazz.getData("data/customization.json");
        c = gson.fromJson(data, Customization.class);
        return c;
    }
}
