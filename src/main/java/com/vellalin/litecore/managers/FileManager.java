/*
 * File helpers for JSON configuration and data files, built on one shared pretty-printing Gson
 * instance. loadJsonConfig and loadFilesData parse JSON into a caller-given class and write a
 * default when nothing exists yet, both through saveJsonConfig. The static update flag makes
 * loadJsonConfig write each loaded file back from the parsed object. I/O errors are printed, not
 * thrown, so callers get defaults, empty results or files left unwritten instead of exceptions.
 */
package com.vellalin.litecore.managers;

import com.vellalin.litecore.LiteCore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class FileManager {
    public static boolean update = false;
    private static Gson gson = new GsonBuilder().setPrettyPrinting().create();

    public static boolean fileExist(String name) {
        // The name is joined to LiteCore.clazz.path by plain concatenation, so any separator must
        // come from one of the two parts.
        return new File(LiteCore.clazz.path + name).exists();
    }

    /**
     * Creates each missing folder along with its parents. A failure on one path is printed and the
     * loop goes on to the next.
     */
    public static void folderExists(List<String> paths) {
        for (String pathFolder : paths) {
            Path path = Paths.get(pathFolder);
            try {
                if (!Files.exists(path)) {
                    Files.createDirectories(path);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An existing file yields the parsed object, or def after a read error. A missing file gets
     * def written to it, if def is not null, and def is returned.
     */
    public static <T> T loadJsonConfig(String filePath, T def, Class<T> classOfT) {
        File file = new File(filePath);
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8))) {
                T config = gson.fromJson(reader, classOfT);
                // With update set, the file is overwritten with the parsed object re-serialized by
                // the same Gson settings.
                if (update) {
                    saveJsonConfig(filePath, config);
                }
                return config;
            } catch (IOException e) {
                e.printStackTrace();
                return def;
            }
        } else {
            if (def != null) {
                saveJsonConfig(filePath, def);
            }
            return def;
        }
    }

    public static <T> void saveJsonConfig(String filePath, T config) {
        // Creates or overwrites the file in UTF-8. The parent folder must already exist, which
        // folderExists can ensure.
        try (FileWriter writer = new FileWriter(filePath, StandardCharsets.UTF_8)) {
            gson.toJson(config, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the URI as its own file system, such as a jar: URI with a registered provider. It
     * returns the names of regular files directly inside /lang; depth 1 skips anything nested. On
     * error the list stays empty.
     */
    public static List<String> getLangs(URI url) {
        List<String> langList = new ArrayList<>();
        String langsFolderPath = "/lang";
        try (FileSystem fileSystem = FileSystems.newFileSystem(url, new HashMap<>())) {
            langList = Files.walk(fileSystem.getPath(langsFolderPath), 1)
                    .filter(Files::isRegularFile)
                    .map(Path::getFileName)
                    .map(Path::toString)
                    .collect(Collectors.toList());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return langList;
    }

    /**
     * Parses each regular file in folderPath into classOfT, keyed by file name with its extension.
     * A file that fails to parse is printed and left out. Only an empty folder causes def to be
     * written as folderPath + name, and that default is not added to the returned map. A path that
     * is not a folder gives an empty map.
     */
    public static <T> Map<String, Object> loadFilesData(String folderPath, T def, Class<T> classOfT, String name) {
        Map<String, Object> dataMap = new HashMap<>();
        File folder = new File(folderPath);
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        try (BufferedReader reader = new BufferedReader(new FileReader(file, StandardCharsets.UTF_8))) {
                            StringBuilder content = new StringBuilder();
                            String line;
                            // Lines are joined without newlines. JSON treats line breaks only as
                            // whitespace between tokens, so parsing is unaffected.
                            while ((line = reader.readLine()) != null) {
                                content.append(line);
                            }
                            reader.close();
                            T model = gson.fromJson(content.toString(), classOfT);
                            dataMap.put(file.getName(), model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (files.length == 0 && def != null) {
                    saveJsonConfig(folderPath + name, def);
                }
            }
        }
        return dataMap;
    }

    /**
     * Deletes one file. A missing file raises NoSuchFileException, which is printed like any other
     * IOException.
     */
    public static void deleteJsonFile(String fileName) {
        Path path = Paths.get(fileName);
        try {
            Files.delete(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
