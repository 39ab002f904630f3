// Stand-in for WorldGuard's LocalPlayer (com.sk89q.worldguard): a player as regions see it.
package com.sk89q.worldguard;

import java.util.UUID;

public class LocalPlayer {
    private final String name;
    private final UUID uniqueId;

    public LocalPlayer(String name, UUID uniqueId) { this.name = name; this.uniqueId = uniqueId; }

    public String getName() { return name; }
    public UUID getUniqueId() { return uniqueId; }
}
