// Stand-in for the Bukkit API (org.bukkit.entity.LivingEntity).
package org.bukkit.entity;

public interface LivingEntity extends Entity {
    void swingMainHand();
}
