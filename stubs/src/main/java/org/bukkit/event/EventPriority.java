// Stand-in for the Bukkit API (org.bukkit.event.EventPriority): handlers run LOWEST first.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
