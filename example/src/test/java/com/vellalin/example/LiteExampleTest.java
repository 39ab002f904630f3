/*
 * Drives the LiteExample plug-in through a Console that takes lines such as "/example", "click
 * 13", "chat 12", "wait 6" and "restart" and reports what happens as printed lines. Every printed
 * line is collected in out, and each test asserts on the slice printed by its own commands. Before
 * each test the plugins folder is wiped and a new Console is started; after each test the server
 * is stopped. The first group checks the example's files, menu, clicks, drags and chat prompt as a
 * player meets them. The second calls GuiBuilder, GuiData, InputChatManager, ServerUtils and
 * EconomyProvider directly against the same server and player.
 */
package com.vellalin.example;

import com.vellalin.litecore.LiteCore;
import com.vellalin.litecore.gui.Icon;
import com.vellalin.litecore.gui.InitMessages;
import com.vellalin.litecore.gui.InputChatManager;
import com.vellalin.litecore.gui.builder.Customization;
import com.vellalin.litecore.gui.builder.GuiBuilder;
import com.vellalin.litecore.gui.builder.GuiData;
import com.vellalin.litecore.managers.ServerUtils;
import com.vellalin.litecore.nbt.NBTUtils;
import com.vellalin.litecore.plugins.economy.EconomyProvider;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * LiteExample from its packaged jar (the tests run after packaging: LiteCore reads data/ from the jar) on the
 * stand-in server with Vault and PlaceholderAPI: first as a user drives it from the console, then LiteCore's rules.
 */
class LiteExampleTest {
    /**
     * The folder that holds the example's config.json and customization.json, which several tests
     * read and rewrite.
     */
    private static final Path DIR = Path.of("plugins/LiteExample");
    /**
     * Filled by the console callback and copied by since(); both hold its lock, so a copy never
     * sees a half-done append.
     */
    private final List<String> out = new ArrayList<>();
    private Console console;
    private Player steve;

    @BeforeEach
    void boot() throws IOException {
        // Deleting the whole tree first means each test starts without config or customization
        // files.
        if (new File("plugins").exists()) {
            try (Stream<Path> walk = Files.walk(Path.of("plugins"))) {
                // Reverse order visits children before their folder, so each folder is already
                // empty when File.delete reaches it, as deleting a non-empty directory fails.
                walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Every line the console prints is appended to out under its lock.
        console = new Console(List.of("Vault", "PlaceholderAPI", "classpath"), line -> {
            synchronized (out) {
                out.add(line);
            }
        });
        // Steve is the player that the console's click, chat and view lines act for, as the
        // printed "Hello from Steve" shows.
        steve = Bukkit.getPlayer("Steve");
    }

    @AfterEach
    void stop() {
        console.run("stop");
    }

    /** Runs the console lines and returns what was printed meanwhile. */
    private List<String> run(String... lines) {
        // Records where the output stood before running, so only lines printed by these commands
        // are returned; since(0) copies the whole list only to read its size.
        int from = since(0).size();
        for (String line : lines) console.run(line);
        return since(from);
    }

    /** What was printed from the line numbered from on. */
    private List<String> since(int from) {
        synchronized (out) {
            // subList is only a view of out and would fail if out grew while a caller read it, so
            // the slice is copied while the lock is held.
            return new ArrayList<>(out.subList(from, out.size()));
        }
    }

    private static void assertPrinted(List<String> printed, String expected) {
        // The message supplier is built only on failure and lists every printed line, so a failing
        // test shows what was printed instead.
        assertTrue(printed.stream().anyMatch(l -> l.contains(expected)), () -> "no line with '" + expected + "' in " + printed);
    }

    private static String name(ItemStack item) {
        return item.getItemMeta().getDisplayName();
    }

    // ---- the example from the console ----

    @Test
    void filesAreWrittenAndAnOlderVersionGetsTheJarsMissingTranslationsIconsAndLore() throws IOException {
        // The first start wrote both files into DIR, and config.json records version 1.1.0.
        assertTrue(Files.readString(DIR.resolve("config.json")).contains("\"version\": \"1.1.0\""));
        Gson gson = new Gson();
        // customization.json is parsed with plain Gson into LiteCore's Customization, so the test
        // edits the same shape LiteCore reads.
        Customization c = gson.fromJson(Files.readString(DIR.resolve("customization.json")), Customization.class);
        assertEquals("Enter a value in chat", c.translation.get("gui.enterChat"));
        GuiBuilder menu = c.guis.get("menu");
        assertEquals(4, menu.icons.size());

        // The file is damaged in four ways: a translation is removed, the "hello" icon is removed,
        // the first icon's lore is replaced and map row 1 is changed. Each change lets the later
        // merge be seen restoring or keeping it.
        c.translation.remove("gui.price");
        menu.icons.removeIf(icon -> icon.pattern.equals("hello"));
        menu.icons.get(0).lore = new ArrayList<>(List.of("§7Fresh"));
        menu.map.set(1, "2 0 0 0 0 0 0 0 4");
        Files.writeString(DIR.resolve("customization.json"), gson.toJson(c));
        // With the recorded version unchanged, a restart leaves the edited file as it is: no
        // "Added lore" line is printed and gui.price stays absent.
        assertFalse(run("restart").stream().anyMatch(l -> l.contains("Added lore")), "same version: no merge");
        assertFalse(Files.readString(DIR.resolve("customization.json")).contains("gui.price"));

        // Lowering the recorded version to 1.0.0 makes the next restart merge the jar's
        // customization into the user's file.
        Files.writeString(DIR.resolve("config.json"), Files.readString(DIR.resolve("config.json")).replace("1.1.0", "1.0.0"));
        assertPrinted(run("restart"), "[LiteExample] Added lore to menu (%gui.price%: %price%$)");
        // After the merge the recorded version is back at 1.1.0.
        assertTrue(Files.readString(DIR.resolve("config.json")).contains("\"version\": \"1.1.0\""));
        c = gson.fromJson(Files.readString(DIR.resolve("customization.json")), Customization.class);
        menu = c.guis.get("menu");
        assertEquals("Price", c.translation.get("gui.price"));
        // The restored "hello" icon is added at the end of the list, index 3 of the four icons.
        assertEquals("hello", menu.icons.get(3).pattern);
        // The jar's lore line is appended after the user's "§7Fresh" instead of replacing it.
        assertEquals(List.of("§7Fresh", "§7%gui.price%: %price%$"), menu.icons.get(0).lore);
        // Row 1 keeps the user's 2 and 4 and gains the jar's 3 where the user had 0; row 0 is
        // untouched.
        assertEquals(List.of("1 1 1 1 1 0 0 0 0", "2 0 0 0 3 0 0 0 4"), menu.map);
        // The merged lore shows in the menu with %gui.price% and %price% filled, ahead of the
        // jar's line.
        assertPrinted(run("/example", "view"), "slot 0: WHEAT x1 \"Wheat\" [Fresh | Price: 5$]");
    }

    @Test
    void theMenuIsFilledItsClicksRunTheirActionsAndDragsOnItAreCancelled() {
        // "/example" opens the menu as the command handler builds it, and "view" prints its title
        // and slots.
        List<String> view = run("/example", "view");
        assertPrinted(view, "view: Market of Steve (18 slots)");
        assertPrinted(view, "slot 0: WHEAT x1 \"Wheat\" [Price: 5$]");
        assertPrinted(view, "slot 1: WHEAT x1 \"Carrot\" [Price: 3$]");
        assertPrinted(view, "slot 2: WHEAT x1 \"Potato\" [Price: 2$]");
        // The crop icon spans more slots than there are crops, and slots past the third value stay
        // empty because GuiData.list ends the list.
        assertFalse(view.stream().anyMatch(l -> l.startsWith("slot 3:") || l.startsWith("slot 4:")), "the list ends after its values");

        // Each icon carries its click sound as the NBT string "sound"; slot 13's value has two
        // extra colon-separated parts and slot 9's has none.
        Inventory top = steve.getOpenInventory().getTopInventory();
        assertEquals("ENTITY_VILLAGER_YES:1:2", NBTUtils.readNbtString(top.getItem(13), "sound"));
        assertEquals("UI_BUTTON_CLICK", NBTUtils.readNbtString(top.getItem(9), "sound"));
        List<String> clicked = run("click 13", "inv");
        assertPrinted(clicked, "command: say Hello from Steve");
        // A click runs the icon's command with %player% filled, and prints neither an error nor an
        // item left on the cursor.
        assertFalse(clicked.stream().anyMatch(l -> l.startsWith("error:") || l.startsWith("cursor:")), clicked::toString);

        // Raw slot 3 lies in the 18-slot top menu and raw slot 20 lies in the player's own
        // inventory below it, so only the first drag is cancelled.
        InventoryDragEvent onMenu = new InventoryDragEvent(steve.getOpenInventory(), Map.of(3, new ItemStack(Material.WHEAT)));
        InventoryDragEvent below = new InventoryDragEvent(steve.getOpenInventory(), Map.of(20, new ItemStack(Material.WHEAT)));
        Bukkit.getPluginManager().callEvent(onMenu);
        Bukkit.getPluginManager().callEvent(below);
        assertTrue(onMenu.isCancelled());
        assertFalse(below.isCancelled());

        // The menu that slot 9 opens lacks the command's data, so its placeholders stay as written
        // and the crop icon fills slot 4 too.
        List<String> reopened = run("click 9", "view");
        assertPrinted(reopened, "view: Market of %player% (18 slots)");
        assertPrinted(reopened, "slot 4: WHEAT x1 \"%crop%\"");
        // The reopened menu's icons still run their commands.
        assertPrinted(run("click 13"), "command: say Hello from Steve");
    }

    @Test
    void theChatPromptTakesAWholeNumberRefusesOthersAndTimesOut() {
        // Slot 17 is the "ask" icon; the prompt shows "12", the example value that the handler
        // passes to getInputConfig.
        assertPrinted(run("/example", "click 17"), "chat: Enter a value in chat. Example: 12");
        List<String> good = run("chat 12");
        // An accepted whole number reaches thenAccept, and the boss bar created with progress 1
        // shows as 100%.
        assertPrinted(good, "bossbar: Your number: 12 (100%)");
        assertPrinted(good, "title: Value accepted");
        // The answer is taken by the prompt and is not broadcast as Steve's chat line.
        assertFalse(good.stream().anyMatch(l -> l.contains("<Steve>")), "the answer is not said in chat");

        run("/example", "click 17");
        List<String> bad = run("chat abc");
        assertPrinted(bad, "chat: Invalid value: abc");
        // A refused answer completes the prompt with null, so the handler shows no boss bar.
        assertFalse(bad.stream().anyMatch(l -> l.startsWith("bossbar")));

        // The handler's prompt lasts 5 seconds; after waiting 6 the countdown title has reached 1
        // and the prompt has ended with a bare "Invalid value" line.
        List<String> waited = run("/example", "click 17", "wait 6");
        assertPrinted(waited, "title: Enter a value in chat / ⌛ 1 ⌛");
        assertTrue(waited.contains("chat: Invalid value"), waited::toString);
    }

    @Test
    void aPromptAskedRightAfterAnAnswerIsNotEndedByTheEarlierCountdown() {
        // The first prompt has a 1-second limit and is answered at once.
        new InputChatManager(InitMessages.getInputConfig("1"), 1).getMessage(steve, "INT");
        run("chat 1");
        CompletableFuture<String> next = new InputChatManager(InitMessages.getInputConfig("2"), 30).getMessage(steve, "INT");
        // Waiting 2 seconds passes the point where the first prompt's countdown would have ended,
        // and the second prompt must still take "2".
        run("wait 2", "chat 2");
        assertEquals("2", next.getNow(null));
    }

    @Test
    void aCustomizationFileMadeAnewHasTheJarsTranslations() throws IOException {
        // Without customization.json the restart writes a new one; "Price" in the view shows that
        // %gui.price% resolves from the jar's translations.
        Files.delete(DIR.resolve("customization.json"));
        run("restart");
        assertPrinted(run("/example", "view"), "slot 0: WHEAT x1 \"Wheat\" [Price: 5$]");
    }

    // ---- LiteCore's rules ----

    @Test
    void guiBuilderInitAndSetFillTheSlotsFromGuiData() {
        // The menu as loaded from customization.json, the same one that "/example" opens.
        GuiBuilder menu = LiteCore.customization.guis.get("menu");
        GuiData data = new GuiData();
        data.put("%player%", "Alex");
        // Two values and then the list marker per placeholder, so the crop icon gets two items and
        // its third slot stays empty.
        for (String crop : new String[]{"Beet", "Corn", GuiData.list}) data.put("%crop%", crop);
        for (String price : new String[]{"1", "2", GuiData.list}) data.put("%price%", price);
        Inventory inv = menu.init(data, steve);
        // The title's colour codes are stripped before it is compared.
        assertEquals("Market of Alex", steve.openInventory(inv).getTitle().replaceAll("§.", ""));
        assertEquals("§eBeet", name(inv.getItem(0)));
        // Slot 1 takes the second value of each placeholder: Corn with price 2.
        assertEquals(List.of("§7Price: 2$"), inv.getItem(1).getItemMeta().getLore());
        assertNull(inv.getItem(2));
        // The fixed icon in slot 13 is filled as in the customization.
        assertEquals("§aSay hello", name(inv.getItem(13)));

        GuiData more = new GuiData(); // set reads the data's map by the placeholders' names, one part each
        more.put("crop", "Rye");
        more.put("crop", "Oat");
        more.put("price", "7");
        more.put("price", "8");
        // The BREAD Icons do not change the material: the slots stay WHEAT, and the names take the
        // new values with a §f before the icon's own colour.
        menu.set("crop", List.of(new Icon(Material.BREAD), new Icon(Material.BREAD)), inv, more);
        assertEquals("§f§eRye", name(inv.getItem(0)));
        assertEquals(Material.WHEAT, inv.getItem(0).getType());
        assertEquals("§f§eOat", name(inv.getItem(1)));
        // The lore of slot 1 takes the second price, 8.
        assertEquals(List.of("§7Price: 8$"), inv.getItem(1).getItemMeta().getLore());
        // Slots outside the crop icon keep their items, sound tag included.
        assertEquals("UI_BUTTON_CLICK", NBTUtils.readNbtString(inv.getItem(9), "sound"));

        // Row 0 holds blank id 2 at slot 1 and WHEAT id 1 at slot 2, and row 1 repeats the blank
        // at slot 1.
        GuiBuilder rows = new Gson().fromJson("{\"title\": \"Rows\", \"icons\": [{\"id\": \"1\", \"material\": \"WHEAT\"},"
                + " {\"id\": \"2\", \"material\": \"AIR\"}], \"map\": [\"0 2 1 0 0 0 0 0 0\", \"0 2 0 0 0 0 0 0 0\"]}", GuiBuilder.class);
        // The WHEAT item must land at inventory slot 2 even though the blank icon also appears on
        // the next row.
        assertEquals(Material.WHEAT, rows.init(null, steve).getItem(2).getType(), "a blank icon's next row keeps its own slots");
    }

    @Test
    void inputChatChecksTheAnswerByType() {
        // Each case gives a type, an answer that must be accepted and one that must be refused;
        // TEXT refuses nothing, so its second entry is null.
        String[][] cases = {{"INT", "7", "7.5"}, {"DOUBLE", "2.5", "two"}, {"MATERIAL", "stone", "rock"},
                {"LOCATION", "1,65,-2", "1,65"}, {"SOUND", "ui_button_click:1:1", "BOOM"}, {"TEXT", "anything", null}};
        for (String[] c : cases) {
            // The loop stops at a null entry, so TEXT tries only its accepted answer.
            for (int i = 1; i < 3 && c[i] != null; i++) {
                // A new prompt per answer, with the accepted answer given to getInputConfig as its
                // example.
                CompletableFuture<String> answer = new InputChatManager(InitMessages.getInputConfig(c[1]), 30).getMessage(steve, c[0]);
                run("chat " + c[i]);
                // getNow("none") tells a prompt that completed with null, a refused answer, apart
                // from one still waiting.
                assertEquals(i == 1 ? c[1] : null, answer.getNow("none"), c[0] + " " + c[i]);
                // The static stack is empty after every answer, accepted or refused.
                assertTrue(InputChatManager.stack.isEmpty());
            }
        }
    }

    @Test
    void runCommandFillsPlaceholdersAndRandomValues() {
        // Only lines printed from here on are checked.
        int from = since(0).size();
        // With no map, %player_name% is filled through PlaceholderAPI, %random_4_4% can only give
        // 4, and %randomlist_oak_birch% picks one of the underscore-separated words.
        ServerUtils.runCommand("/give %player_name% %random_4_4% %randomlist_oak_birch%", null, steve);
        // %crop% comes from the map; %unknown% has no value and %random_5% has a single bound, so
        // both stay as written.
        ServerUtils.runCommand("tell %crop% %player_name% %unknown% %random_5%", Map.of("%crop%", "Wheat"), steve);
        Set<String> seen = new HashSet<>();
        // A hundred runs are made so that every pair of the 3 numbers and 2 words shows up.
        for (int i = 0; i < 100; i++) ServerUtils.runCommand("roll %random_1_3% %randomlist_a_b%", Map.of(), steve);
        List<String> printed = since(from);
        assertTrue(printed.get(0).matches("command: give Steve 4 (oak|birch)"), printed.get(0));
        assertEquals("command: tell Wheat Steve %unknown% %random_5%", printed.get(2)); // PlaceholderAPI filled player_name
        assertEquals("[LiteExample] WARNING: random_5 bad args", printed.get(1));
        printed.stream().skip(3).forEach(l -> seen.add(l.replace("command: roll ", "")));
        // %random_1_3% includes both bounds, giving 1, 2 or 3, and each of the six pairs appears
        // at least once in the hundred runs.
        assertEquals(Set.of("1 a", "2 a", "3 a", "1 b", "2 b", "3 b"), seen);
    }

    @Test
    void economyHelpersRefuseWhatIsShort() {
        EconomyProvider.giveMoney(steve, 10);
        // Taking 10.5 from a balance of 10 is refused and leaves the balance at 10.
        assertFalse(EconomyProvider.takeMoney(steve, 10.5));
        assertEquals(10, EconomyProvider.getMoney(steve));
        assertTrue(EconomyProvider.takeMoney(steve, 10));
        // Taking exactly the balance succeeds and leaves 0, after which even 0.01 is refused.
        assertFalse(EconomyProvider.takeMoney(steve, 0.01));
        assertEquals(0, EconomyProvider.getMoney(steve));
        assertEquals("2.50$", EconomyProvider.getFormat(2.5));
        // Amounts are shown with two decimals and "$", and NaN shows as 0.00$.
        assertEquals("0.00$", EconomyProvider.getFormat(Double.NaN));
    }
}
