/*
 * Registers an AuraSkills-backed SkillInterface under "AuraSkills" in SkillProvider's map when
 * that plugin is loaded, passing experience on to the player's AuraSkills user.
 */
package com.vellalin.litecore.plugins.skills;

import dev.aurelium.auraskills.api.AuraSkillsApi;
import dev.aurelium.auraskills.api.skill.Skills;
import dev.aurelium.auraskills.api.user.SkillsUser;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class AuraSkillsManager {
    public static void register() {
        if (Bukkit.getPluginManager().getPlugin("AuraSkills") == null) return;

        SkillProvider.skillInterface.put("AuraSkills", new SkillInterface() {
            @Override
            public void addExp(Player player, String skill, double exp) {
                // A zero amount returns before any API lookup.
                if (exp == 0) return;
                AuraSkillsApi auraSkillsApi = AuraSkillsApi.get();
                SkillsUser user = auraSkillsApi.getUser(player.getUniqueId());
                // The skill name must match a Skills constant exactly, since enum valueOf is
                // case-sensitive and throws IllegalArgumentException for unknown names.
                user.addSkillXp(Skills.valueOf(skill),exp);
            }
        });
    }
}
