/*
 * Holds the values and queued icons that GuiBuilder reads while rendering. put joins repeat values
 * under one key with the delimiter and queues icons per key. getIcon pops icons front first. get
 * returns the first part of a value and consumes it only when the value carries the list marker,
 * so rendering mutates this state.
 */
package com.vellalin.litecore.gui.builder;

import com.vellalin.litecore.gui.Icon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GuiData {
    /**
     * Separator between values put under one key; GuiBuilder.setData(String, Map) splits on the
     * same text.
     */
    String delimiter = "^#^";
    /**
     * Text that, once inside a resolved name or lore line, makes setFullIcon drop that line or
     * keep the queued name.
     */
    public static String skip = "^^#S#^^";
    public static String list = "^^#L#^^";
    Map<String, String> data;
    Map<String, List<Icon>> icons;

    public GuiData() {
        this.data = new HashMap<>();
        this.icons = new HashMap<>();
    }

    public void put(String key, String value) {
        if (data.containsKey(key)) {
            String currentData = data.get(key);
            currentData += delimiter+value;
            data.put(key, currentData);
        } else {
            data.put(key, value);
        }
    }
    public void put(String key, Icon icon) {
        if (icons.containsKey(key)) {
            icons.get(key).add(icon);
        } else {
            List<Icon> iconList = new ArrayList<>();
            iconList.add(icon);
            icons.put(key, iconList);
        }
    }

    public Icon getIcon(String key) {
        if (icons.containsKey(key)) {
            List<Icon> iconList = icons.get(key);
            if (iconList.isEmpty()) {
                return null;
            }
            Icon icon = iconList.get(0);
            iconList.remove(0);
            icons.put(key, iconList);
            return icon;
        } else {
            return null;
        }
    }

    /**
     * True for any key ever given an icon, even after getIcon has emptied its queue.
     */
    public boolean hasIcon(String key) {
        return icons.containsKey(key);
    }

    /**
     * "coins" and "%coins%" reach the same entry. Example: stored "a^#^b^#^" followed by the list
     * marker returns "a", then "b", then null once only the marker remains; without the marker,
     * "a^#^b" returns "a" every time.
     */
    public String get(String key) {
        if (!key.contains("%")) {
            key = "%"+key+"%";
        }
        String value = data.get(key);

        if (value == null) {
            return null;
        }

        if (value.isEmpty()) {
            return null;
        }

        if (value.equals(list)) {
            return null;
        }

        int index = value.indexOf(delimiter);
        if (index != -1) {
            String part = value.substring(0, index);
            String rest = value.substring(index + delimiter.length());
            if (value.contains(list)) {
                data.put(key, rest);
            }
            return part;
        } else {
            if (value.contains(list)) {
                data.put(key, "");
            }
            return value;
        }
    }

    /**
     * Checks whether any %key% in the text is stored, looking the key up with its percent signs.
     */
    public boolean isData(String data) {
        if (data == null) {
            return false;
        }
        Pattern pattern = Pattern.compile("%(.*?)%");
        Matcher matcher = pattern.matcher(data);

        while (matcher.find()) {
            String key = matcher.group(1);
            if (this.data.containsKey("%"+key+"%")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live map, so callers' changes alter this data.
     */
    public Map<String, String> get() {
        return data;
    }

    public void clear() {
        data.clear();
    }

}
