// Stand-in for the Bukkit API (org.bukkit.plugin.ServicesManager).
package org.bukkit.plugin;

public interface ServicesManager {
    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    /** The registration of the highest priority, or null. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);

    void unregisterAll(Plugin plugin);
}
