// Stand-in for WorldGuard's StateFlag (com.sk89q.worldguard): a named allow/deny flag.
package com.sk89q.worldguard.protection.flags;

public final class StateFlag {
    private final String name;

    public StateFlag(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
