// Stand-in for the Bukkit API (org.bukkit.event.HandlerList): the stand-in's PluginManager keeps the handlers.
package org.bukkit.event;

public class HandlerList {
}
