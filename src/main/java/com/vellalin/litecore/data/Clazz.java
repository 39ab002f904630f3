/*
 * Reads every file under the jar's data/ folder into memory as UTF-8 text, keyed by its full entry
 * name. The constructor stores the instance in LiteCore.clazz, loads the data, then sets a folder
 * path from the host plugin's name. LiteCore.secondPlugin must therefore be set before
 * construction.
 */
package com.vellalin.litecore.data;

import com.vellalin.litecore.LiteCore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Clazz<T> {
    Class<T> clazz;
    Map<String, String> data = new HashMap<>();
    public String path;

    public Clazz(Class<T> clazz) {
        LiteCore.clazz = this;
        this.clazz = clazz;
        loadData();
        path = "plugins/" + LiteCore.secondPlugin.getName() + "/";
    }

    /**
     * Keys keep the "data/" prefix, so a jar entry data/a.yml is looked up as "data/a.yml". An
     * unknown key returns null.
     */
    public String getData(String path) {
        return data.get(path);
    }

    public void loadData() {
        try {
            // The lookup goes through the given class, so it finds the folder in that class's jar.
            // When no data folder exists, the map stays empty.
            URL url = clazz.getResource("/data");
            if (url != null) {
                // Any failure here or below, including this cast, is caught at the end and
                // printed, leaving whatever was loaded so far.
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                try (JarFile jarFile = connection.getJarFile()) {
                    // Walks every entry in the whole jar and keeps only files under data/.
                    for (JarEntry entry : Collections.list(jarFile.entries())) {
                        if (!entry.isDirectory() && entry.getName().startsWith("data/") && !entry.getName().equals("data/")) {
                            try (BufferedReader in = new BufferedReader(new InputStreamReader(jarFile.getInputStream(entry), StandardCharsets.UTF_8))) {
                                StringBuilder stringBuilder = new StringBuilder();
                                String line;
                                while ((line = in.readLine()) != null) {
                                    // Each line gets "\n" appended, so stored text always ends
                                    // with a newline and "\r\n" endings become "\n".
                                    stringBuilder.append(line).append("\n");
                                }
                                data.put(entry.getName(), stringBuilder.toString());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
