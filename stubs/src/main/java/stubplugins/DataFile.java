// Shared helper of the stand-in plug-ins (Vault, WorldGuard, Lands, ...): reads their plain-text data files.
package stubplugins;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;
import org.bukkit.entity.EntityType;
import org.bukkit.plugin.java.JavaPlugin;

public final class DataFile {
    /**
     * Hands each entry of plugins/&lt;Name&gt;/fileName to entry, split on white space into min..max fields (the last
     * keeps the rest of the line); blank and # lines skipped, bad lines skipped with a warning. A missing file is
     * created holding only "# " + format. Logs how many entries were taken.
     */
    public static void read(JavaPlugin plugin, String fileName, String format, int min, int max, Consumer<String[]> entry) {
        File file = new File(plugin.getDataFolder(), fileName);
        List<String> lines;
        try {
            if (!file.exists()) {
                plugin.getDataFolder().mkdirs();
                Files.writeString(file.toPath(), "# " + format + System.lineSeparator());
            }
            lines = Files.readAllLines(file.toPath());
        } catch (IOException e) {
            plugin.getLogger().warning("Cannot read " + file + ": " + e);
            return;
        }
        int taken = 0;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] fields = line.split("\\s+", max);
            try {
                if (fields.length < min) throw new IllegalArgumentException("expected: " + format);
                entry.accept(fields);
                taken++;
            } catch (RuntimeException e) {
                plugin.getLogger().warning(fileName + " line " + (i + 1) + " skipped: " + e.getMessage());
            }
        }
        plugin.getLogger().info(taken + (taken == 1 ? " entry" : " entries") + " from " + fileName);
    }

    /** f[i] (if there) as comma-separated names, in lower case. */
    public static Set<String> names(String[] f, int i) {
        Set<String> names = new HashSet<>();
        for (String name : f.length > i ? f[i].split(",") : new String[0]) {
            if (!name.isBlank()) names.add(name.trim().toLowerCase(Locale.ROOT));
        }
        return names;
    }

    /** count integers from f[from]. */
    public static int[] ints(String[] f, int from, int count) {
        int[] ints = new int[count];
        for (int i = 0; i < count; i++) ints[i] = Integer.parseInt(f[from + i]);
        return ints;
    }

    public static EntityType entityType(String name) { return EntityType.valueOf(name.toUpperCase(Locale.ROOT)); }
}
