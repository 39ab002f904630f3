package com.vellalin.litefarm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.Console;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** Boots the stand-in server in-process with LiteFarm (from the class path) and drives it with the console's verbs. */
public abstract class ServerHarness {
    protected final List<String> out = new ArrayList<>();
    protected Console console;

    /** The stand-in plug-ins to start beside LiteFarm. */
    protected List<String> standIns() {
        return List.of();
    }

    @BeforeEach
    void boot() throws IOException {
        File plugins = new File("plugins");
        if (plugins.exists()) {
            try (Stream<java.nio.file.Path> walk = Files.walk(plugins.toPath())) {
                walk.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        List<String> sources = new ArrayList<>(standIns());
        sources.add("classpath");
        console = new Console(sources, line -> {
            synchronized (out) {
                out.add(line);
            }
        });
    }

    @AfterEach
    void stop() {
        console.run("stop");
    }

    /** Runs the lines and returns what they printed. */
    protected List<String> run(String... lines) {
        int from;
        synchronized (out) {
            from = out.size();
        }
        for (String line : lines) console.run(line);
        synchronized (out) {
            return new ArrayList<>(out.subList(from, out.size()));
        }
    }

    protected static void assertPrinted(List<String> printed, String expected) {
        assertTrue(printed.stream().anyMatch(l -> l.contains(expected)), () -> "no line with '" + expected + "' in " + printed);
    }
}
