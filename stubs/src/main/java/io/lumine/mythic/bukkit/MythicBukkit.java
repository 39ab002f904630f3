// Stand-in for the MythicMobs plug-in (io.lumine.mythic): mobs from plugins/MythicMobs/mobs.txt that
// spawn plain entities of their type.
package io.lumine.mythic.bukkit;

import io.lumine.mythic.api.mobs.MythicMob;
import io.lumine.mythic.core.mobs.MobExecutor;
import org.bukkit.plugin.java.JavaPlugin;
import stubplugins.DataFile;

public class MythicBukkit extends JavaPlugin {
    private static MythicBukkit instance;
    private final MobExecutor mobManager = new MobExecutor();

    public MythicBukkit() { instance = this; }
    public static MythicBukkit inst() { return instance; }
    public MobExecutor getMobManager() { return mobManager; }

    @Override
    public void onEnable() {
        DataFile.read(this, "mobs.txt", "<MobName> <ENTITY_TYPE>", 2, 2, f ->
                mobManager.register(new MythicMob(f[0], DataFile.entityType(f[1]))));
    }
}
