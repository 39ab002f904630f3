/*
 * Server-side helpers that play sounds from a text spec, run console commands with placeholders
 * filled in, and log through LiteCore.secondPlugin's logger. runCommand resolves each placeholder
 * from the given map first and hands unmatched ones to PlaceholderAPI.parse. It also expands
 * random_ and randomlist_ placeholders before the console runs the result.
 */
package com.vellalin.litecore.managers;

import com.vellalin.litecore.LiteCore;
import com.vellalin.litecore.plugins.PlaceholderAPI;
import com.vellalin.litecore.randomutil.RandomUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class ServerUtils {
    /**
     * s is either a Sound constant name, played at volume 0.3 and pitch 1, or NAME:volume:pitch
     * such as ENTITY_VILLAGER_YES:1:0.5. With a player, only that player hears it. With null, the
     * sound plays in the location's world for anyone in range.
     */
    public static void playSound(@Nullable Player player, Location location, String s) {
        if (s.contains(":")) {
            String[] args = s.split(":");
            Sound sound = Sound.valueOf(args[0]);
            if (player != null)
                player.playSound(location, sound, Float.parseFloat(args[1]), Float.parseFloat(args[2]));
            else {
                location.getWorld().playSound(location, sound, Float.parseFloat(args[1]), Float.parseFloat(args[2]));
            }
        } else {
            Sound sound = Sound.valueOf(s);
            if (player != null)
                player.playSound(location, sound, 0.3F, 1);
            else {
                location.getWorld().playSound(location, sound, 0.3F, 1);
            }
        }
    }

    public static void runCommand(String command, Map<String, String> placeholdersMap, Player player) {
        // Without a map, only %player_name% is filled from it. A supplied map must use keys that
        // include the percent signs.
        if (placeholdersMap == null) {
            placeholdersMap = new HashMap<>();
            placeholdersMap.put("%player_name%", player.getName());
        }
        // Console dispatch takes the command without its leading slash.
        if (command.startsWith("/")) {
            command = command.substring(1);
        }
        // The [^ ]*? pattern stops a placeholder from spanning a space, so percent signs in
        // separate words do not pair up.
        String regex = "%([^ ]*?)%";
        Matcher matcher = Pattern.compile(regex).matcher(command);
        while (matcher.find()) {
            String placeholder = matcher.group(1);
            String value = placeholdersMap.get("%" + placeholder + "%");
            if (value != null) {
                command = command.replace("%" + placeholder + "%", value);
            } else {
                command = PlaceholderAPI.parse(player, command);
            }

            // %random_1_10% becomes the int returned by RandomUtil.getRandomInt(1, 10). A key with
            // fewer than three underscore parts is logged as a warning and skipped.
            if (placeholder.startsWith("random_")) {
                String[] split = placeholder.split("_");
                if (split.length < 3) {
                    log(Level.WARNING, placeholder + " bad args");
                    continue;
                }
                int min = Integer.parseInt(split[1]);
                int max = Integer.parseInt(split[2]);
                command = command.replace("%" + placeholder + "%", String.valueOf(RandomUtil.getRandomInt(min, max)));
            }
            // %randomlist_red_green_blue% becomes red, green or blue with equal chance, skipping
            // the leading word. A listed value cannot itself contain an underscore.
            if (placeholder.startsWith("randomlist_")) {
                String[] split = placeholder.split("_");
                String randomValue = split[new Random().nextInt(split.length - 1) + 1];
                command = command.replace("%" + placeholder + "%", randomValue);
            }
        }
        // The finished command runs as the console, with full console permissions.
        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
    }

    public static void log(Level level, String text) {
        LiteCore.secondPlugin.getLogger().log(level, text);
    }
}
