/*
 * Bukkit listener whose player-interaction handler has an empty body, so interaction events
 * trigger no action.
 */
package com.vellalin.litefarm.managers;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

public class Events implements Listener {
	
	@EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
    }

}
