// Stand-in for the Bukkit API (org.bukkit.block.data.Bisected).
package org.bukkit.block.data;

public interface Bisected extends BlockData {
    Half getHalf();

    void setHalf(Half half);

    enum Half {
        TOP, BOTTOM
    }
}
