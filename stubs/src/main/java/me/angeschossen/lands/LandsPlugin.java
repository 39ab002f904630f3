// Stand-in for the Lands plug-in (me.angeschossen.lands): rectangular claims with trusted players from
// plugins/Lands/claims.txt.
package me.angeschossen.lands;

import me.angeschossen.lands.api.land.Land;
import me.angeschossen.lands.api.land.LandWorld;
import org.bukkit.plugin.java.JavaPlugin;
import stubplugins.DataFile;

public class LandsPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        LandWorld.WORLDS.clear();
        DataFile.read(this, "claims.txt", "<name> <world> <x1> <z1> <x2> <z2> [trusted player names, comma-separated]", 6, 7, f -> {
            int[] c = DataFile.ints(f, 2, 4);
            LandWorld.of(f[1]).addLand(new Land(c[0], c[1], c[2], c[3], DataFile.names(f, 6)));
        });
    }
}
