// Stand-in for the PlaceholderAPI plug-in (me.clip.placeholderapi): fixed placeholders from
// plugins/PlaceholderAPI/placeholders.txt, player ones computed.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;
import stubplugins.DataFile;

public class PlaceholderAPIPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        PlaceholderAPI.VALUES.clear();
        DataFile.read(this, "placeholders.txt", "<key> <value>  (fills %key%)", 2, 2,
                f -> PlaceholderAPI.VALUES.put(f[0].replaceAll("^%|%$", ""), f[1]));
    }

    @Override
    public void onDisable() { PlaceholderAPI.VALUES.clear(); }
}
