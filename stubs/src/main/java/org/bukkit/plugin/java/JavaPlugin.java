// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): the server hands each plug-in its
// description, data folder (plugins/<Name>/) and logger, then enables it.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Unlike Bukkit, this stub neither lower-cases the name nor tries the "plugin:name" form.
 */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private Logger logger;
    private boolean enabled;

    /** Called by the server before it enables the plug-in. */
    public final void init(Server server, PluginDescriptionFile description, Logger logger) {
        this.server = server;
        this.description = description;
        this.logger = logger;
    }

    /** Called by the server: enables (onEnable) or disables (onDisable) the plug-in. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public File getDataFolder() {
        return new File("plugins", getName());
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Server getServer() {
        return server;
    }

    public PluginCommand getCommand(String name) {
        PluginCommand command = server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
