// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerEvent).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

/**
 * Cancellable here; Bukkit's PlayerEvent is not.
 */
public abstract class PlayerEvent extends CancellableEvent {
    protected final Player player;

    protected PlayerEvent(Player who, boolean async) {
        super(async);
        this.player = who;
    }

    public final Player getPlayer() {
        return player;
    }
}
