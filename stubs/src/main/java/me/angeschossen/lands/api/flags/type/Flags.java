// Stand-in for Lands' Flags (me.angeschossen.lands): the role flags LiteCore tests.
package me.angeschossen.lands.api.flags.type;

public final class Flags {
    public static final RoleFlag BLOCK_PLACE = new RoleFlag("block_place");
    public static final RoleFlag BLOCK_BREAK = new RoleFlag("block_break");
    public static final RoleFlag INTERACT_MECHANISM = new RoleFlag("interact_mechanism");
    public static final RoleFlag HARVEST = new RoleFlag("harvest");

}
