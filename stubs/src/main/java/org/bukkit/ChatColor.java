// Stand-in for the Bukkit API (org.bukkit.ChatColor): only stripColor is called.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    ;
    /**
     * Also strips & codes, unlike Bukkit, which strips only § codes.
     */
    private static final Pattern CODE = Pattern.compile("(?i)[§&][0-9A-FK-ORX]");

    public static String stripColor(String input) {
        return input == null ? null : CODE.matcher(input).replaceAll("");
    }
}
