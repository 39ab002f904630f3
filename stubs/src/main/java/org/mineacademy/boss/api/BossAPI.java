// Stand-in for Boss's BossAPI (org.mineacademy.boss): only what LiteCore calls.
package org.mineacademy.boss.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.mineacademy.boss.model.Boss;

public final class BossAPI {
    /** Stand-in only: read again at each enable. */
    public static final Map<String, Boss> BOSSES = new ConcurrentHashMap<>();

    public static Boss getBoss(String name) { return name == null ? null : BOSSES.get(name); }

    /** Stand-in only. */
    public static void register(Boss boss) { BOSSES.put(boss.getName(), boss); }
}
