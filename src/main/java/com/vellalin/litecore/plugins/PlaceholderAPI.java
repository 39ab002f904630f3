/*
 * Fills placeholders through PlaceholderAPI when LiteCore.papi is set; otherwise returns the text
 * unchanged.
 */
package com.vellalin.litecore.plugins;

import com.vellalin.litecore.LiteCore;

import org.bukkit.entity.Player;

public class PlaceholderAPI {

    public static String parse(Player player, String placeholder) {
        if (!LiteCore.papi) return placeholder;

        return me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(player, placeholder);

    }
}
