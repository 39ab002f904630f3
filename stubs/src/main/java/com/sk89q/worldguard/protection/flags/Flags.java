// Stand-in for WorldGuard's Flags (com.sk89q.worldguard): the flags LiteFarm and LiteCore test.
package com.sk89q.worldguard.protection.flags;

public final class Flags {
    public static final StateFlag BUILD = new StateFlag("build");
    public static final StateFlag BLOCK_PLACE = new StateFlag("block-place");
    public static final StateFlag BLOCK_BREAK = new StateFlag("block-break");
    public static final StateFlag USE = new StateFlag("use");

}
