// Stand-in for the Bukkit API (org.bukkit.command.Command).
package org.bukkit.command;

import java.util.List;

/**
 * tabComplete is abstract, unlike Bukkit's player-name default.
 */
public abstract class Command {
    private final String name;
    private final String usage;

    protected Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);

    public abstract List<String> tabComplete(CommandSender sender, String alias, String[] args);
}
