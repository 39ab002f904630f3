/*
 * Keeps skill providers keyed by plugin name; init() registers AuraSkills or, failing that, a
 * no-op "default", and addExp() passes each grant to every registered provider.
 */
package com.vellalin.litecore.plugins.skills;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class SkillProvider {

    public static Map<String, SkillInterface> skillInterface = new HashMap<>();

    public static void init() {
        AuraSkillsManager.register();
        if (skillInterface.isEmpty()) {
            skillInterface.put("default", new SkillInterface() {
                @Override
                public void addExp(Player player, String skill, double exp) {

                }
            });
        }
    }

    public static boolean addExp(Player player, String skill, double exp) {
        for (String pluginName : skillInterface.keySet()) {
            skillInterface.get(pluginName).addExp(player,skill, exp);
        }
        // Returns true whatever the providers did.
        return true;
    }
}
