// Stand-in for the Bukkit API (org.bukkit.command.PluginCommand): a plugin.yml command and its executor.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit: disabled owners return false rather than throwing, permissions go unchecked, and
 * absent completions give an empty list, not player names.
 */
public final class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, Plugin owner) {
        super(name, usage);
        this.owner = owner;
    }

    public Plugin getPlugin() {
        return owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (executor == null || !owner.isEnabled()) return false;
        boolean done = executor.onCommand(sender, this, label, args);
        if (!done && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(line);
        }
        return done;
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        TabCompleter tc = executor instanceof TabCompleter t ? t : null;
        List<String> result = tc == null ? null : tc.onTabComplete(sender, this, alias, args);
        return result == null ? new ArrayList<>() : result;
    }
}
