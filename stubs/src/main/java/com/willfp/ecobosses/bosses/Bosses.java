// Stand-in for EcoBosses' Bosses registry (com.willfp.ecobosses): only what LiteCore calls.
package com.willfp.ecobosses.bosses;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Bosses {
    /** Stand-in only: read again at each enable. */
    public static final Map<String, EcoBoss> BY_ID = new ConcurrentHashMap<>();

    public static EcoBoss getByID(String id) { return id == null ? null : BY_ID.get(id); }

    /** Stand-in only. */
    public static void register(EcoBoss boss) { BY_ID.put(boss.getID(), boss); }
}
