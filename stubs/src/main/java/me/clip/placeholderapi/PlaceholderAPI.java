// Stand-in for PlaceholderAPI's PlaceholderAPI (me.clip.placeholderapi): only what LiteFarm and LiteCore call.
package me.clip.placeholderapi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%\\s]+)%");
    /** From placeholders.txt. */
    static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    /** Fills %player_name%, %player_world% (online players) and the file's keys; leaves others. */
    public static String setPlaceholders(OfflinePlayer player, String text) {
        if (text == null) return null;
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String value = value(player, m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(value != null ? value : m.group()));
        }
        m.appendTail(out);
        return out.toString();
    }

    /**
     * Only these two player keys and the file's keys resolve here; PlaceholderAPI resolves each
     * through its registered expansions.
     */
    private static String value(OfflinePlayer player, String key) {
        if (player == null) return VALUES.get(key);
        if (key.equals("player_name")) return player.getName();
        if (!key.equals("player_world")) return VALUES.get(key);
        Player online = Bukkit.getPlayer(player.getUniqueId());
        return online == null ? null : online.getWorld().getName();
    }
}
