// Stand-in for the Boss plug-in (org.mineacademy.boss): bosses from plugins/Boss/bosses.txt that spawn plain
// entities of their type.
package org.mineacademy.boss;

import org.bukkit.plugin.java.JavaPlugin;
import org.mineacademy.boss.api.BossAPI;
import org.mineacademy.boss.model.Boss;
import stubplugins.DataFile;

public class BossPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        BossAPI.BOSSES.clear();
        DataFile.read(this, "bosses.txt", "<name> <ENTITY_TYPE>", 2, 2, f ->
                BossAPI.register(new Boss(f[0], DataFile.entityType(f[1]))));
    }
}
