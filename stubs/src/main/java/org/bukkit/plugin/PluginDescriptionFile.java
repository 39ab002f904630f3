// Stand-in for the Bukkit API (org.bukkit.plugin.PluginDescriptionFile): what the server reads from plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * The stream constructor checks no fields; Bukkit throws InvalidDescriptionException when name,
 * version or main is missing or invalid, while here a missing version reads as the text null.
 */
public final class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream stream) {
        this.yaml = new Yaml().load(stream);
    }

    public PluginDescriptionFile(String name, String version, String main) {
        this.yaml = new LinkedHashMap<>(Map.of("name", name, "version", version, "main", main));
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    @SuppressWarnings("unchecked")
    public List<String> getSoftDepend() {
        return (List<String>) yaml.getOrDefault("softdepend", List.of());
    }

    @SuppressWarnings("unchecked")
    public List<String> getDepend() {
        return (List<String>) yaml.getOrDefault("depend", List.of());
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Map.of());
    }

    /** The stand-in's own: each permission of plugin.yml with its default (true, false, op, not op). */
    @SuppressWarnings("unchecked")
    public Map<String, String> getPermissionDefaults() {
        Map<String, String> result = new LinkedHashMap<>();
        ((Map<String, Map<String, Object>>) yaml.getOrDefault("permissions", Map.of()))
                .forEach((perm, values) -> result.put(perm, String.valueOf(values.getOrDefault("default", "op"))));
        return result;
    }
}
