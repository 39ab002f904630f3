/*
 * Replaces each "{#RRGGBB}" token in a string with the chat colour code for that hex colour, and
 * leaves other text and malformed tokens as they are; null gives null.
 */
package com.vellalin.litecore.managers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

public class ColorManager {
    private static final Pattern HEX = Pattern.compile("\\{#([0-9A-Fa-f]{6})}");

    public static String setHexColor(String text) {
        return setMultiplyHexColor(text);
    }

    public static String setMultiplyHexColor(String text) {
        if (text == null) return null;
        Matcher matcher = HEX.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            // Quoted so that the colour string is inserted literally.
            matcher.appendReplacement(result, Matcher.quoteReplacement(ChatColor.of("#" + matcher.group(1)).toString()));
        }
        return matcher.appendTail(result).toString();
    }
}
