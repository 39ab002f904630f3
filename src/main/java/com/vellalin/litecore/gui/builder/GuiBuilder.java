/*
 * Turns one GUI definition (title, rows of cell ids, icon definitions) into a Bukkit inventory,
 * filling placeholders from a GuiData. Gson fills the fields, and load then resolves colors and
 * language keys in place. init walks map cell by cell for each icon definition and places an Icon
 * built by setFullIcon wherever that definition's id appears. Icons tied to data are rebuilt per
 * cell, consuming the next queued Icon or list value, until a build turns to AIR; set later drops
 * caller-built icons into the cells of one pattern.
 */
package com.vellalin.litecore.gui.builder;

import com.vellalin.litecore.gui.CustomInventoryHolder;
import com.vellalin.litecore.gui.Icon;
import com.vellalin.litecore.managers.ColorManager;
import com.vellalin.litecore.managers.LanguagesManager;
import com.vellalin.litecore.plugins.PlaceholderAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class GuiBuilder {
    /**
     * Fallback click sound, tagged on icons that have no sound of their own.
     */
    public String sound;
    public String title;
    public List<GuiIcons> icons;
    /**
     * One string per inventory row of space-separated icon ids; the default is three rows of "0",
     * so getSize gives 27.
     */
    public List<String> map;

    public GuiBuilder() {
        icons = new ArrayList<>();
        map = List.of("0 0 0 0 0 0 0 0 0", "0 0 0 0 0 0 0 0 0","0 0 0 0 0 0 0 0 0");
    }

    /**
     * Starts from the next Icon queued in guiData under the pattern, or from paper, then overlays
     * name, material, model data, lore, sound and NBT action tags from the definition.
     */
    public Icon setFullIcon(GuiIcons guiIcon, GuiData guiData, Player player) {
        Icon icon = null;
        if (guiData != null) {
            icon = guiData.getIcon(guiIcon.pattern);
        }
        if (icon == null) {
            icon = new Icon(Material.PAPER);
        }
        // AIR from the queue is returned untouched, and init treats it as the end of that icon's
        // data.
        if (icon.getMaterial() == Material.AIR) {
            return icon;
        }
        if (guiIcon.displayName != null) {
            String name = guiIcon.displayName;
            name = setData(name, guiData, player);
            // A resolved name containing the skip marker leaves the queued icon's own name in
            // place.
            if (!name.contains(GuiData.skip)) {
                icon.setName(name);
            }
        }

        if (guiIcon.material != null) {
            // Names are upper-cased first, so case does not matter, but an unknown name makes
            // Material.valueOf throw.
            icon.setMaterial(Material.valueOf(guiIcon.material.toUpperCase()));
        }

        if (guiIcon.custom_model_data != null) {
            icon.setModelData(guiIcon.custom_model_data);
        }

        if (guiIcon.lore != null) {
            List<String> loreList = new ArrayList<>();
            for (String s : guiIcon.lore) {
                String lore = setData(s, guiData, player);

                // Lines that resolve to the skip marker are dropped, and values holding newlines
                // become several lore lines.
                if (lore.contains(GuiData.skip)) {
                    continue;
                }

                if (lore.contains("\n")) {
                    loreList.addAll(Arrays.asList(lore.split("\n")));
                } else {
                    loreList.add(lore);
                }
            }
            icon.addLore(loreList, 0);
        }

        // The icon's own sound wins over the GUI-wide one.
        if (guiIcon.sound != null) {
            icon.addNbtString(guiIcon.sound, "sound");
        } else if (sound != null) {
            icon.addNbtString(sound, "sound");
        }

        if (guiIcon.pattern != null) {
            icon.addNbtString(guiIcon.pattern, "gui");
        }

        if (guiIcon.actions != null) {
            for (String i : guiIcon.actions) {
                // Each action becomes an NBT string under "open" or "command" with its prefix
                // removed.
                if (i.startsWith("open:")) {
                    icon.addNbtString(i.replace("open:",""), "open");
                }
                if (i.startsWith("command:")) {
                    icon.addNbtString(i.replace("command:",""), "command");
                }
            }
        }

        // The "first" key set by init lets the first build per definition keep unresolved
        // placeholders. A later build whose text still holds a non-gui placeholder turns to AIR,
        // which stops init from repeating it. Add buttons are exempt.
        if (guiIcon.pattern != null && hasData(icon) && !icon.getName().contains("@add@")) {
            if (guiData != null && !guiData.data.containsKey("first")) {
                icon.setMaterial(Material.AIR);
            }
        }
        if (guiData != null) {
            guiData.data.remove("first");
        }
        return icon;
    }

    public Inventory init(GuiData guiData, Player player) {
        // Title placeholders are resolved here because the title is fixed when the inventory is
        // created.
        String name = setData(title, guiData, player);

        // Bukkit needs a multiple of nine between 9 and 54, so map must hold one to six rows.
        Inventory inv = Bukkit.createInventory(new CustomInventoryHolder(), getSize(), name);

        for (GuiIcons guiIcon : icons) {
            Icon icon = null;
            int slot = 0;
            boolean haveData = false;
            boolean iconsDone = false;
            if (guiData != null) {
                // haveData marks a repeating icon: one with an Icon queue in guiData, or whose
                // name or lore holds a placeholder outside gui.*.
                haveData = guiData.hasIcon(guiIcon.pattern);
            }

            boolean firstSlot = true;

            if (!haveData) {
                Icon guiIconSearch = new Icon(Material.PAPER);
                guiIconSearch.setName(guiIcon.displayName);
                guiIconSearch.setLore(guiIcon.lore);

                if (hasData(guiIconSearch)) {
                    haveData = true;
                }
            }
            if (guiData != null) {
                // Marks the next setFullIcon call as the first for this definition; setFullIcon
                // removes the whole entry, even if put appended to an old value.
                guiData.put("first", "true");
            }

            for (String mapString : map) {
                if (iconsDone) {
                    break;
                }
                String[] row = mapString.split(" ");
                // Slots count tokens, so each row needs nine ids to match the inventory columns;
                // rowEnd realigns after a break, e.g. a break at token 3 of row 0 still starts row
                // 1 at slot 9.
                int rowEnd = slot + row.length;

                for (String m : row) {
                    if (m.equals(guiIcon.id)) {

                        // A static icon is built once, and the same item is placed in every cell
                        // with this id.
                        if (icon == null) {
                            icon = setFullIcon(guiIcon, guiData, player);

                            if (icon.getMaterial() == Material.AIR) {
                                break;
                            }
                        }

                        if (haveData) {

                            // The first cell reuses the icon built above; each later cell rebuilds
                            // it, consuming the next queued Icon or list value, and an AIR result
                            // ends this definition for the whole map.
                            if (firstSlot) {
                                firstSlot = false;
                            } else {
                                icon = setFullIcon(guiIcon, guiData, player);
                            }

                            String guiName = icon.getName();

                            if (icon.getMaterial() == Material.AIR) {
                                iconsDone = true;
                                break;
                            }

                            if (guiName != null) {
                                // @add@ or @put@ in the name turns the cell into a single
                                // writable-book add button tagged "add" and stops scanning this
                                // row; @put@ also adds the put-item hint.
                                if (guiName.contains("@add@") || guiName.contains("@put@")) {
                                    icon.setAmount(1);
                                    icon.setMaterial(Material.WRITABLE_BOOK);
                                    icon.setName("§f" + LanguagesManager.lang("gui.add"));
                                    icon.addNbtString("add");
                                    icon.setLore(new ArrayList<>());
                                    if (guiName.contains("@put@")) {
                                        icon.addLore(LanguagesManager.lang("gui.put_item"));
                                    }
                                    inv.setItem(slot, icon.get());
                                    break;
                                }
                            }
                            List<String> lores = icon.getLore();
                            if (lores != null) {
                                boolean addIconPlaced = false;
                                for (String lore : lores) {
                                    // The same markers in any lore line make the add button but
                                    // keep the existing lore.
                                    if (lore.contains("@add@") || lore.contains("@put@")) {
                                        icon.setAmount(1);
                                        icon.setMaterial(Material.WRITABLE_BOOK);
                                        icon.setName("§f" + LanguagesManager.lang("gui.add"));
                                        icon.addNbtString("add");
                                        if (lore.contains("@put@")) {
                                            icon.addLore(LanguagesManager.lang("gui.put_item"));
                                        }
                                        inv.setItem(slot, icon.get());
                                        addIconPlaced = true;
                                        break;
                                    }
                                }
                                if (addIconPlaced) {
                                    break;
                                }
                            }
                        } else if (guiData != null && guiData.hasIcon(guiIcon.pattern)) {
                            icon = setFullIcon(guiIcon, guiData, player);
                            if (icon.getMaterial() == Material.AIR) {
                                iconsDone = true;
                                break;
                            }
                        }
                        inv.setItem(slot, icon.get());
                    }

                    slot++;
                }
                slot = rowEnd;
            }
        }

        return inv;
    }

    /**
     * A null text becomes a single space. Each %key% without spaces is looked up in guiData, which
     * consumes list values; an unknown key sends the whole text through PlaceholderAPI.parse for
     * this player.
     */
    public String setData(String data, GuiData guiData, Player player) {
        if (data == null) {
            return " ";
        }
        if (guiData == null) {
            return data;
        }
        Pattern pattern = Pattern.compile("%([^ ]*?)%");
        Matcher matcher = pattern.matcher(data);

        // The matcher scans the original text, so inserted values are not rescanned; e.g. "%rank%
        // %coins%" with only rank stored gets the rank value, then coins is left to
        // PlaceholderAPI.
        while (matcher.find()) {
            String key = matcher.group(1);
            String value = guiData.get(key);
            if (value != null) {
                data = data.replace("%"+key+"%",value);
            } else {
                data = PlaceholderAPI.parse(player, data);
            }
        }
        return data;
    }

    /**
     * Rewrites title, names and lore in place with hex colors and language keys;
     * Customization.loadBuilder calls it for each GUI after loading.
     */
    public void load() {
        title = ColorManager.setMultiplyHexColor(title);
        title = LanguagesManager.langAll(title);
        for (GuiIcons guiIcon : icons) {
            if (guiIcon.displayName != null) {
                guiIcon.displayName = ColorManager.setMultiplyHexColor(guiIcon.displayName);
                guiIcon.displayName = LanguagesManager.langAll(guiIcon.displayName);
            }
            if (guiIcon.lore != null) {
                List<String> lore = new ArrayList<>();
                for (String str : guiIcon.lore) {
                    str = ColorManager.setMultiplyHexColor(str);
                    str = LanguagesManager.langAll(str);
                    lore.add(str);
                }
                guiIcon.lore = lore;
            }
        }
    }

    public int getSize() {
        return map.size() * 9;
    }

    public String getTitle() {
        if (title == null) {
            return "";
        }
        return title;
    }

    /**
     * Replaces only placeholders whose inner text is itself a key of the raw map; a null title
     * gives a space, and an empty map returns the title unchanged.
     */
    public String getTitle(GuiData guiDataClass) {
        Map<String, String> guiData = guiDataClass.get();
        String title = this.title;
        if (title == null) {
            return " ";
        }
        if (guiData == null || guiData.isEmpty()) {
            return title;
        }
        Pattern pattern = Pattern.compile("%(.*?)%");
        Matcher matcher = pattern.matcher(title);

        while (matcher.find()) {
            String key = matcher.group(1);
            if (!guiData.containsKey(key)) {
                continue;
            }
            title = title.replace("%" + key + "%", guiData.get(key));
        }
        return title;
    }

    /**
     * Runs only when isData finds a stored key, then replaces each known placeholder and leaves
     * unknown ones; %(.*?)% here allows spaces.
     */
    public String setData(String data, GuiData guiData) {
        if (data == null) {
            return " ";
        }
        if (guiData == null) {
            return data;
        }
        if (!guiData.isData(data)) {
            return data;
        }

        Pattern pattern = Pattern.compile("%(.*?)%");
        Matcher matcher = pattern.matcher(data);

        while (matcher.find()) {
            String key = matcher.group(1);
            String value = guiData.get(key);
            if (value != null) {
                data = data.replace("%"+key+"%",value);
            }
        }
        return data;
    }

    /**
     * Only the first placeholder of the name and of each lore line is checked; e.g. "%gui.back%"
     * is not data while "%coins%" is.
     */
    public boolean hasData(Icon icon) {
        List<String> list = new ArrayList<>();
        list.add(icon.getName());
        list.addAll(icon.getLore());
        Pattern pattern = Pattern.compile("%(.*?)%");
        boolean flag = false;

        for (String s : list) {
            if (s == null) {
                continue;
            }
            Matcher matcher = pattern.matcher(s);
            if (matcher.find()) {
                String key = matcher.group(1);
                if (!key.contains("gui.")) {
                    flag = true;
                    break;
                }

            }
        }
        return flag;
    }

    /**
     * Writes into the given map: a value "a^#^b" puts "a" into the first occurrence and stores "b"
     * for the next, while a value without the delimiter replaces every occurrence.
     */
    public String setData(String data, Map<String, String> guiData) {
        if (guiData == null || guiData.isEmpty()) {
            return data;
        }
        Pattern pattern = Pattern.compile("%(.*?)%");
        Matcher matcher = pattern.matcher(data);
        String delimiter = "^#^";
        String part = "";

        while (matcher.find()) {
            String key = matcher.group(1);
            if (!guiData.containsKey(key)) {
                continue;
            }
            String value = guiData.get(key);

            // Multi-valued entries are consumed one part per placeholder occurrence
            int index = value.indexOf(delimiter);
            if (index != -1) {
                part = value.substring(0, index);
                String rest = value.substring(index + delimiter.length());
                data = data.replaceFirst(Pattern.quote("%" + key + "%"), Matcher.quoteReplacement(part));
                guiData.put(key, rest);
            } else {
                data = data.replace("%" + key + "%", guiData.get(key));
            }
        }
        return data;
    }

    /**
     * Decorates the caller's icons from the definition with this pattern, then places them in
     * order into that definition's cells; surplus icons are not placed, and with no matching
     * pattern nothing is.
     */
    public Inventory set(String pattern, List<Icon> iconsList, Inventory inventory, GuiData guiDataClass) {
        Map<String, String> guiData = guiDataClass.get();

        String id = null;
        for (GuiIcons guiIcon : this.icons) {
            if (!guiIcon.pattern.equals(pattern)) {
                continue;
            }
            id = guiIcon.id;

            for (Icon icon : iconsList) {
                if (guiIcon.sound != null) {
                    icon.addNbtString(guiIcon.sound, "sound");
                }

                if (guiIcon.material != null) {
                    icon.setMaterial(Material.valueOf(guiIcon.material.toUpperCase()));
                }

                if (guiIcon.custom_model_data != null) {
                    icon.setModelData(guiIcon.custom_model_data);
                }

                if (guiIcon.displayName != null) {
                    // Names get a white "§f" prefix; the definition's lore is appended to whatever
                    // the icon already has.
                    icon.setName("§f"+setData(guiIcon.displayName, guiData));
                } else if (icon.getName() != null) {
                    icon.setName("§f"+icon.getName());
                }

                if (guiIcon.lore != null) {
                    for (String lore : guiIcon.lore) {
                        icon.addLore(setData(lore, guiData));
                    }
                }
            }
            break;
        }

        int slot = 0;
        int iconIndex = 0;

        // Unlike init, slots here advance by token only, with no realignment per row.
        for (String map : this.map) {
            String[] row = map.split(" ");

            for (String m : row) {
                if (m.equals(id)) {
                    if (iconIndex < iconsList.size()) {
                        inventory.setItem(slot, iconsList.get(iconIndex).get());
                        iconIndex++;
                    }
                }
                slot++;
            }

        }

        return inventory;
    }

    public Inventory set(String pattern, Icon icon, Inventory inventory, GuiData guiData) {
        return set(pattern, List.of(icon), inventory, guiData);
    }

}
