/*
 * Contract for one skill plugin: grant exp in the named skill to a player.
 */
package com.vellalin.litecore.plugins.skills;

import org.bukkit.entity.Player;

public interface SkillInterface {
    void addExp(Player player, String skill, double exp);
}
