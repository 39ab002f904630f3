// Stand-in for the Bukkit API (org.bukkit.entity.EntityType) at the 1.20.4 level (DROPPED_ITEM still exists).
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM, EXPERIENCE_ORB, PLAYER, COW, PIG, SHEEP, CHICKEN, RABBIT, BEE, ZOMBIE, SKELETON, SPIDER, CREEPER,
    SLIME, VILLAGER, IRON_GOLEM
}
