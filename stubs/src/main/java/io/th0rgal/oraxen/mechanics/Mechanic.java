// Stand-in for Oraxen's Mechanic (io.th0rgal.oraxen): the custom block found at a place.
package io.th0rgal.oraxen.mechanics;

public class Mechanic {
    private final String itemId;

    public Mechanic(String itemId) { this.itemId = itemId; }
    public String getItemID() { return itemId; }
}
