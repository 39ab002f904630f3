/*
 * A block position and world name used as the key for crops; equals and hashCode cover all four
 * fields, so a new instance with the same values finds the same map entry. The fields are public,
 * and changing them while the instance is a key hides its entry.
 */
package com.vellalin.litefarm;

import java.util.Objects;

public class CropLocation {
    public int x;
    public int y;
    public int z;
    public String world;

    public CropLocation(int x, int y, int z, String world) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.world = world;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z, world);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        CropLocation that = (CropLocation) obj;
        return x == that.x && y == that.y && z == that.z && Objects.equals(world, that.world);
    }
}
