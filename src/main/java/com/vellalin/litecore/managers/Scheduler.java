/*
 * Delays a runnable by time ticks on the server's main thread, scheduled under
 * LiteCore.secondPlugin.
 */
package com.vellalin.litecore.managers;

import com.vellalin.litecore.LiteCore;

import org.bukkit.Bukkit;

public class Scheduler {
    public static void runTaskLater(Runnable runnable, long time) {

        Bukkit.getScheduler().runTaskLater(LiteCore.secondPlugin, runnable, time);
    }
}
