package com.vellalin.litefarm;

import com.vellalin.litecore.plugins.mobs.MobsProvider;
import com.vellalin.litecore.plugins.regions.RegionProvider;
import com.vellalin.litecore.plugins.skills.SkillProvider;
import com.vellalin.litefarm.managers.ConfigManager;
import com.vellalin.litefarm.managers.Data;
import com.vellalin.litefarm.managers.TimeManager;
import com.vellalin.litefarm.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.Console;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Boots the stand-in server in-process with LiteFarm (from the class path) and drives it with the console's verbs.
 * Each test starts as a new server would: no files, and the static maps and economies that onEnable fills empty
 * (the classes stay loaded between tests).
 */
public abstract class ServerHarness {
    /**
     * Every access holds the lock on out, as the console's sink may add lines from another thread
     * than the test.
     */
    protected final List<String> out = new ArrayList<>();
    protected Console console;

    /** The stand-in plug-ins to start beside LiteFarm. */
    protected List<String> standIns() {
        return List.of();
    }

    /** Writes what the stand-in plug-ins read, before the server starts (plugins/ is empty then). */
    protected void beforeBoot() throws IOException {
    }

    @BeforeEach
    void boot() throws Exception {
        // These statics outlive a test because the classes stay loaded. Left filled, one test's
        // hooks, stages and economy would carry into the next.
        TimeManager.nowStageMap.clear();
        TimeManager.maxStageMap.clear();
        RegionProvider.regionInterface.clear();
        MobsProvider.mobInterface.clear();
        SkillProvider.skillInterface.clear();
        for (Class<?> provider : List.of(com.vellalin.litefarm.economy.EconomyProvider.class, com.vellalin.litecore.plugins.economy.EconomyProvider.class)) {
            // The private static field must be named economy in both classes, or getDeclaredField
            // throws and no test boots.
            Field economy = provider.getDeclaredField("economy");
            economy.setAccessible(true);
            economy.set(null, null);
        }
        File plugins = new File("plugins");
        if (plugins.exists()) {
            try (Stream<java.nio.file.Path> walk = Files.walk(plugins.toPath())) {
                // Reverse order deletes children before their folders, since File.delete fails on
                // a folder that is not empty.
                walk.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        // Runs after plugins/ is emptied and before the server starts, so the plug-ins find their
        // files when they enable.
        beforeBoot();
        List<String> sources = new ArrayList<>(standIns());
        // LiteFarm from the class path is listed after the other plug-ins.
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
        // Tests set this static, so it is cleared here and the next test starts without it.
        ConfigManager.isFileExist = false;
    }

    /** A plant as the menu's addPlant makes one, with one sure drop of wheat; saved, in the default category. */
    protected static Data.Plant addPlant(int id) {
        // Needs biomesIds to hold a first category. A second call with the same id adds another
        // plant rather than replacing the first.
        Data.Plant plant = new Data.Plant();
        plant.id = id;
        plant.farmland = Material.FARMLAND;
        plant.sproutType = Material.PUMPKIN_STEM;
        plant.harvestTime = 300;
        ItemStack seed = Utils.setDisplayName(new ItemStack(Material.WHEAT_SEEDS), Utils.lang("gui.customSeed"));
        plant.seedBase64 = Utils.itemStackToBase64(Utils.addNbtString(seed, String.valueOf(id), "id"));
        plant.water = -1;
        plant.waterTypeBase64 = Utils.itemStackToBase64(new ItemStack(Material.BUCKET));
        Data.Drop drop = new Data.Drop();
        drop.chance = 1;
        drop.dataBase64 = Utils.itemStackToBase64(new ItemStack(Material.WHEAT));
        plant.dropsItem.add(drop);
        LiteFarm.data.plants.add(plant);
        LiteFarm.data.biomesIds.get(0).plants.add(id);
        ConfigManager.saveDropDataConfig();
        return plant;
    }

    /** Runs the lines and returns what they printed. */
    protected List<String> run(String... lines) {
        // Only lines printed from here on are returned. The copy stays fixed while later output
        // keeps arriving.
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
        // Matches a substring of any line; the failure message is built only when the assertion
        // fails.
        assertTrue(printed.stream().anyMatch(l -> l.contains(expected)), () -> "no line with '" + expected + "' in " + printed);
    }
}
