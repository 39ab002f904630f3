// Stand-in for the EcoBosses plug-in (com.willfp.ecobosses): bosses from plugins/EcoBosses/bosses.txt that
// spawn plain entities of their type.
package com.willfp.ecobosses;

import java.util.Locale;
import com.willfp.ecobosses.bosses.Bosses;
import com.willfp.ecobosses.bosses.EcoBoss;
import org.bukkit.plugin.java.JavaPlugin;
import stubplugins.DataFile;

public class EcoBossesPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        Bosses.BY_ID.clear();
        DataFile.read(this, "bosses.txt", "<id> <ENTITY_TYPE>  (ids lower case)", 2, 2, f ->
                Bosses.register(new EcoBoss(f[0].toLowerCase(Locale.ROOT), DataFile.entityType(f[1]))));
    }
}
