// Stand-in for the Bukkit API (org.bukkit.block.data.Ageable).
package org.bukkit.block.data;

public interface Ageable extends BlockData {
    int getAge();

    void setAge(int age);

    int getMaximumAge();
}
