// Stand-in for MythicMobs' MobExecutor (io.lumine.mythic): the known mobs by name (case-sensitive).
package io.lumine.mythic.core.mobs;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import io.lumine.mythic.api.mobs.MythicMob;

public class MobExecutor {
    private final Map<String, MythicMob> mobs = new ConcurrentHashMap<>();

    public Optional<MythicMob> getMythicMob(String name) {
        return name == null ? Optional.empty() : Optional.ofNullable(mobs.get(name));
    }

    /** Stand-in only. */
    public void register(MythicMob mob) { mobs.put(mob.getInternalName(), mob); }
}
