// Stand-in for the Bukkit API (org.bukkit.enchantments.Enchantment) at the 1.20.4 level (DURABILITY still exists).
package org.bukkit.enchantments;

public class Enchantment {
    public static final Enchantment DURABILITY = new Enchantment("unbreaking");

    private final String name;

    protected Enchantment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
