/*
 * Shows one boss bar per player that disappears about three seconds after the last call for that
 * player. Two static maps keyed by player UUID share the state: bossBarMap holds the live bar and
 * timeMap its expiry time in epoch milliseconds. The first call creates the bar and starts a
 * repeating check. Later calls only refresh title and progress and push the expiry forward, so
 * colour and style stay as first created.
 */
package com.vellalin.litecore.managers;

import com.vellalin.litecore.LiteCore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BossBarManager {
    private static Map<UUID, BossBar> bossBarMap = new HashMap<>();
    private static Map<UUID, Long> timeMap = new HashMap<>();

    public static void showBossBar(Player player, String title, String color, String barStyle, double progress) {
        title = ColorManager.setMultiplyHexColor(title);
        if (bossBarMap.containsKey(player.getUniqueId())) {
            BossBar bossBar = bossBarMap.get(player.getUniqueId());
            // Bukkit accepts progress only from 0.0 to 1.0 and throws otherwise.
            bossBar.setProgress(progress);
            bossBar.setTitle(title);
            timeMap.put(player.getUniqueId(), System.currentTimeMillis() + 3000);
            bossBar.addPlayer(player);
        } else {
            // color and barStyle must be exact enum constant names such as RED or SOLID; any other
            // string makes valueOf throw IllegalArgumentException.
            BossBar bossBar = Bukkit.createBossBar(title, BarColor.valueOf(color), BarStyle.valueOf(barStyle), BarFlag.DARKEN_SKY);
            bossBar.setProgress(progress);
            timeMap.put(player.getUniqueId(), System.currentTimeMillis() + 3000);
            bossBarMap.put(player.getUniqueId(), bossBar);
            bossBar.addPlayer(player);
            // Checks every 20 ticks starting at once, so a bar can outlive its expiry by up to a
            // second. On expiry it hides the bar, clears both map entries and cancels itself, so
            // the next call builds a fresh bar.
            new BukkitRunnable() {
                @Override
                public void run() {
                    if (timeMap.get(player.getUniqueId()) <= System.currentTimeMillis()) {
                        bossBar.removeAll();
                        timeMap.remove(player.getUniqueId());
                        bossBarMap.remove(player.getUniqueId());
                        cancel();
                    }
                }
            }.runTaskTimer(LiteCore.secondPlugin, 0, 20);
        }
    }
}
