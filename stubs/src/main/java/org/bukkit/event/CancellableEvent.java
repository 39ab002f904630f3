// Stand-in's own base for the cancellable events below (Bukkit writes the flag out in each event).
package org.bukkit.event;

public abstract class CancellableEvent extends Event implements Cancellable {
    /**
     * Shared by all subclasses; each Bukkit event has its own list.
     */
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;

    protected CancellableEvent() {
    }

    protected CancellableEvent(boolean async) {
        super(async);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
