// Stand-in for the Bukkit API (org.bukkit.Material) at the 1.20.4 level: the materials the project and its
// menus name, with the facts the code relies on (block or item, air, crop ages, tool durability).
package org.bukkit;

public enum Material {
    AIR(3), CAVE_AIR(3), STONE(1), GRASS_BLOCK(1), DIRT(1), COBBLESTONE(1), OAK_PLANKS(1), OAK_LOG(1), SAND(1),
    GRAVEL(1), ANDESITE(1), BEDROCK(1), GLASS(1), ICE(1), SNOW_BLOCK(1), NETHERRACK(1), SOUL_SAND(1),
    END_STONE(1), FARMLAND(1), WATER(1), LAVA(1), NOTE_BLOCK(1), CHEST(1), BARREL(1), COMPOSTER(1), BARRIER(1),
    STRUCTURE_VOID(1), CHAIN_COMMAND_BLOCK(1), LIME_CONCRETE(1), RED_CONCRETE(1), CHORUS_FLOWER(1),
    OAK_SAPLING(1), DEAD_BUSH(1), TALL_GRASS(17), LARGE_FERN(17), SUNFLOWER(17), PUMPKIN(1), CARVED_PUMPKIN(1),
    JACK_O_LANTERN(1), MELON(1), HAY_BLOCK(1), SUGAR_CANE(5, 15), CACTUS(5, 15), TRIPWIRE(1), PLAYER_HEAD(1),
    WHITE_BANNER(1), RED_BANNER(1), TORCHFLOWER(1),
    WHEAT(5, 7), CARROTS(5, 7), POTATOES(5, 7), PUMPKIN_STEM(5, 7), MELON_STEM(5, 7), BEETROOTS(5, 3),
    NETHER_WART(5, 3), SWEET_BERRY_BUSH(5, 3), COCOA(5, 2), TORCHFLOWER_CROP(5, 1),
    WHEAT_SEEDS, BEETROOT_SEEDS, PUMPKIN_SEEDS, MELON_SEEDS, TORCHFLOWER_SEEDS, CARROT, POTATO, BAKED_POTATO,
    POISONOUS_POTATO, BEETROOT, COCOA_BEANS, SWEET_BERRIES, MELON_SLICE, APPLE, GOLDEN_APPLE, BREAD, STRING,
    BONE_MEAL, GLOWSTONE_DUST, SUGAR, PAPER, BOOK, WRITABLE_BOOK, WRITTEN_BOOK, FLINT, CLOCK, GOLD_INGOT, GOLD_NUGGET, IRON_INGOT,
    DIAMOND, EMERALD, EXPERIENCE_BOTTLE, GLASS_BOTTLE, POTION, BUCKET, WATER_BUCKET, LAVA_BUCKET, MILK_BUCKET,
    BUNDLE, SLIME_BALL, ROTTEN_FLESH, BONE, FEATHER, EGG,
    WOODEN_AXE(8, 59), STONE_AXE(8, 131), IRON_AXE(8, 250), DIAMOND_AXE(8, 1561), NETHERITE_AXE(8, 2031),
    WOODEN_HOE(8, 59), IRON_HOE(8, 250), DIAMOND_HOE(8, 1561), SHEARS(8, 238), FLINT_AND_STEEL(8, 64),
    COW_SPAWN_EGG, PIG_SPAWN_EGG, SHEEP_SPAWN_EGG, CHICKEN_SPAWN_EGG, RABBIT_SPAWN_EGG, BEE_SPAWN_EGG,
    ZOMBIE_SPAWN_EGG, SKELETON_SPAWN_EGG, SPIDER_SPAWN_EGG, CREEPER_SPAWN_EGG, SLIME_SPAWN_EGG,
    VILLAGER_SPAWN_EGG;

    private final int flags;
    private final int extra;

    Material() {
        this(0, 0);
    }

    Material(int flags) {
        this(flags, 0);
    }

    /** flags: 1 block, 2 air, 4 ageable (extra = maximum age), 8 durability (extra), 16 two halves */
    Material(int flags, int extra) {
        this.flags = flags;
        this.extra = extra;
    }

    public boolean isBlock() {
        return (flags & 1) != 0;
    }

    public boolean isAir() {
        return (flags & 2) != 0;
    }

    public short getMaxDurability() {
        return (short) ((flags & 8) != 0 ? extra : 0);
    }

    public int getMaxStackSize() {
        // Banners and WRITABLE_BOOK get 64 here, unlike Bukkit, which gives banners 16 and
        // WRITABLE_BOOK 1.
        if (getMaxDurability() > 0 || name().endsWith("_BUCKET") || this == POTION || this == BUNDLE) return 1;
        return this == BUCKET || this == EGG || this == WRITTEN_BOOK ? 16 : 64;
    }

    /** The stand-in's own: the maximum age of an Ageable block, or -1. */
    public int maxAge() {
        return (flags & 4) != 0 ? extra : -1;
    }

    /** The stand-in's own: an upper and lower half. */
    public boolean isBisected() {
        return (flags & 16) != 0;
    }
}
