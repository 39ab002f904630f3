// Stand-in for Lands' RoleFlag (me.angeschossen.lands): a named action flag.
package me.angeschossen.lands.api.flags.type;

public final class RoleFlag {
    private final String name;

    public RoleFlag(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
