// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerJoinEvent).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Cancellable here through its base; Bukkit's join event is not.
 */
public class PlayerJoinEvent extends PlayerEvent {
    public PlayerJoinEvent(Player who) {
        super(who, false);
    }
}
