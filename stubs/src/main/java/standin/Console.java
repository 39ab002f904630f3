// The start of the stand-in Minecraft server: loads the plug-in jars it is given (and the stand-in plug-ins
// named), then reads one action a line and prints what the player Steve sees. The verbs are in the README.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class Console {
    /** The stand-in plug-ins that can be named at the start, by name. */
    static final Map<String, String> STAND_INS = Map.of(
            "Vault", "net.milkbowl.vault.Vault",
            "PlaceholderAPI", "me.clip.placeholderapi.PlaceholderAPIPlugin",
            "WorldGuard", "com.sk89q.worldguard.bukkit.WorldGuardPlugin",
            "Lands", "me.angeschossen.lands.LandsPlugin",
            "MythicMobs", "io.lumine.mythic.bukkit.MythicBukkit",
            "EcoBosses", "com.willfp.ecobosses.EcoBossesPlugin",
            "Boss", "org.mineacademy.boss.BossPlugin",
            "Oraxen", "io.th0rgal.oraxen.OraxenPlugin",
            "ItemsAdder", "dev.lone.itemsadder.ItemsAdderPlugin",
            "AuraSkills", "dev.aurelium.auraskills.bukkit.AuraSkills");

    public final MemoryServer server;
    private final List<String> sources;
    private boolean running = true;

    /**
     * @param sources plug-in jars, stand-in plug-in names, or "classpath" for the plug-in whose plugin.yml is on
     *                the class path (the tests)
     */
    public Console(List<String> sources, Consumer<String> out) {
        this.server = new MemoryServer(out);
        this.sources = sources;
        start();
    }

    public static void main(String[] args) throws IOException {
        Console console = new Console(List.of(args), System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (console.running && (line = in.readLine()) != null) {
            console.run(line);
        }
        console.run("stop");
        System.exit(0);
    }

    private void start() {
        List<Plugin> loaded = new ArrayList<>();
        for (String source : sources) {
            try {
                loaded.add(load(source));
            } catch (Exception e) {
                server.error("Could not load '" + source + "'", e);
            }
        }
        List<Plugin> order = new ArrayList<>();
        while (!loaded.isEmpty()) {
            // Unlike Bukkit, a missing hard dependency does not stop a plug-in here, and in a
            // dependency cycle the first plug-in left is enabled first.
            Plugin next = loaded.stream().filter(p -> loaded.stream().noneMatch(o -> o != p && dependsOn(p, o.getName()))).findFirst().orElse(loaded.get(0));
            loaded.remove(next);
            order.add(next);
        }
        order.forEach(server::enable);
    }

    private static boolean dependsOn(Plugin plugin, String name) {
        return plugin.getDescription().getSoftDepend().contains(name) || plugin.getDescription().getDepend().contains(name);
    }

    private Plugin load(String source) throws Exception {
        if (STAND_INS.containsKey(source)) {
            return server.load(new PluginDescriptionFile(source, "1.0 (stand-in)", STAND_INS.get(source)), Console.class.getClassLoader());
        }
        ClassLoader loader;
        URL yml;
        if (source.equals("classpath")) {
            loader = Console.class.getClassLoader();
            yml = loader.getResource("plugin.yml");
        } else if (source.endsWith(".jar") && new File(source).isFile()) {
            URLClassLoader jar = new URLClassLoader(new URL[]{new File(source).toURI().toURL()}, Console.class.getClassLoader());
            loader = jar;
            yml = jar.findResource("plugin.yml");
        } else {
            throw new IllegalArgumentException("not a plug-in jar nor a stand-in (" + String.join(", ", STAND_INS.keySet()) + ")");
        }
        if (yml == null) throw new IllegalArgumentException("no plugin.yml");
        try (InputStream stream = yml.openStream()) {
            return server.load(new PluginDescriptionFile(stream), loader);
        }
    }

    private void stopPlugins() {
        List<Plugin> plugins = server.plugins();
        Collections.reverse(plugins);
        plugins.forEach(server::disable);
    }

    /** Runs one line; a wrong verb or argument prints one line saying so. */
    public void run(String line) {
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] w = line.split(" +");
        String rest = line.substring(w[0].length()).strip();
        MemoryPlayer steve = server.steve;
        try {
            switch (w[0].startsWith("/") ? "/" : w[0]) {
                case "/" -> server.perform(steve, line.substring(1));
                case "console" -> server.perform(server.getConsoleSender(), rest);
                case "tab" -> server.print("tab: " + String.join(", ", server.tabComplete(steve, rest.replaceFirst("^/", ""))));
                case "set" -> set(block(w), Material.valueOf(w[4].toUpperCase()));
                case "block" -> {
                    Block b = block(w);
                    server.print("block " + b.getX() + " " + b.getY() + " " + b.getZ() + ": " + b.getType()
                            + (b.getBlockData() instanceof Ageable a ? " age " + a.getAge() : ""));
                }
                case "biome" -> server.world.biome = Biome.valueOf(w[1].toUpperCase());
                case "hold" -> {
                    Material m = Material.valueOf(w[1].toUpperCase());
                    steve.getInventory().setItemInMainHand(m.isAir() ? null : new ItemStack(m, w.length > 2 ? Integer.parseInt(w[2]) : 1));
                }
                case "use" -> use(block(w));
                case "break" -> {
                    Block b = block(w);
                    // A break that no handler cancels only turns the block to air, with none of
                    // the drops or experience a real server gives.
                    if (!call(new BlockBreakEvent(b, steve))) b.setType(Material.AIR);
                }
                case "inv" -> inv();
                case "view" -> view();
                case "click" -> click(Integer.parseInt(w[1]), w.length > 2 ? w[2] : "left");
                case "close" -> steve.closeInventory();
                case "chat" -> {
                    // Unlike a real server, changes that handlers make to the message or format
                    // are ignored, and the typed text is printed as it is.
                    if (!call(new AsyncPlayerChatEvent(true, steve, rest))) server.print("chat: <" + steve.getName() + "> " + rest);
                }
                case "op" -> steve.setOp(Boolean.parseBoolean(w[1]));
                case "wait" -> {
                    long ticks = Math.round(Double.parseDouble(w[1]) * 20);
                    // The server ticks only here, unlike a real one that ticks all the time, so
                    // scheduled tasks run only during a wait; for example, 'wait 1.5' gives 30
                    // ticks.
                    for (long i = 0; i < ticks; i++) server.tick();
                }
                case "restart" -> {
                    stopPlugins();
                    start();
                }
                case "stop" -> {
                    if (running) stopPlugins();
                    running = false;
                }
                default -> server.print("error: unknown verb '" + w[0] + "'");
            }
        } catch (RuntimeException e) {
            server.print("error: bad arguments for '" + w[0] + "': " + e);
        }
    }

    private boolean call(org.bukkit.event.Cancellable event) {
        server.callEvent((org.bukkit.event.Event) event);
        return event.isCancelled();
    }

    private Block block(String[] w) {
        return server.world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }

    /** Sets a block; its six neighbours get a physics update from it. */
    private void set(Block block, Material type) {
        block.setType(type);
        for (BlockFace face : new BlockFace[]{BlockFace.UP, BlockFace.DOWN, BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST}) {
            // Whether the event is cancelled changes nothing, and unlike real physics no neighbour
            // updates or breaks.
            call(new BlockPhysicsEvent(block.getRelative(face), block.getBlockData(), block));
        }
    }

    /** Right-click on a block; what no handler cancels places the block in hand on top. */
    private void use(Block block) {
        MemoryPlayer steve = server.steve;
        ItemStack hand = steve.getInventory().getItemInMainHand();
        if (call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, hand.getType().isAir() ? null : hand, block, BlockFace.UP, EquipmentSlot.HAND))) return;
        // Unlike Minecraft, the block always goes on top of the clicked one, whatever face would
        // have been hit.
        Block above = block.getRelative(BlockFace.UP);
        if (!hand.getType().isBlock() || hand.getType().isAir() || !above.getType().isAir()) return;
        if (call(new BlockPlaceEvent(above, block, hand, steve))) return;
        above.setType(hand.getType());
        if (steve.getGameMode() != org.bukkit.GameMode.CREATIVE) hand.setAmount(hand.getAmount() - 1);
    }

    private void inv() {
        MemoryPlayer steve = server.steve;
        for (int i = 0; i < 41; i++) {
            ItemStack item = steve.getInventory().getItem(i);
            if (item != null) server.print("slot " + i + ": " + describe(item));
        }
        ItemStack cursor = steve.getItemOnCursor();
        if (!cursor.getType().isAir()) server.print("cursor: " + describe(cursor));
        server.print("exp: " + steve.getTotalExperience() + ", game mode: " + steve.getGameMode());
    }

    private void view() {
        InventoryView view = server.steve.getOpenInventory();
        if (view == null) {
            server.print("view: none");
            return;
        }
        Inventory top = view.getTopInventory();
        server.print("view: " + view.getTitle() + " (" + top.getSize() + " slots)");
        for (int i = 0; i < top.getSize(); i++) {
            ItemStack item = top.getItem(i);
            if (item != null) server.print("slot " + i + ": " + describe(item));
        }
    }

    /** A click on a raw slot of the open view; what no handler cancels does Minecraft's plain thing. */
    private void click(int raw, String how) {
        MemoryPlayer steve = server.steve;
        InventoryView view = steve.getOpenInventory();
        if (view == null) throw new IllegalStateException("no open view");
        if (raw < 0 || raw >= view.getTopInventory().getSize() + 36) throw new IllegalArgumentException("no slot " + raw);
        ClickType type = switch (how) {
            case "left" -> ClickType.LEFT;
            case "right" -> ClickType.RIGHT;
            case "shift" -> ClickType.SHIFT_LEFT;
            default -> throw new IllegalArgumentException("left, right or shift");
        };
        if (call(new InventoryClickEvent(view, raw, type))) return;
        ItemStack slot = view.getItem(raw);
        ItemStack cursor = steve.getItemOnCursor().getType().isAir() ? null : steve.getItemOnCursor();
        if (type.isShiftClick()) {
            if (slot == null) return;
            Inventory other = raw < view.getTopInventory().getSize() ? view.getBottomInventory() : view.getTopInventory();
            ItemStack left = other.addItem(slot).get(0);
            view.setItem(raw, left);
        } else if (cursor == null) {
            if (slot == null) return;
            int take = type.isLeftClick() ? slot.getAmount() : (slot.getAmount() + 1) / 2;
            ItemStack picked = slot.clone();
            picked.setAmount(take);
            slot.setAmount(slot.getAmount() - take);
            steve.setItemOnCursor(picked);
        } else if (slot == null || slot.isSimilar(cursor)) {
            int have = slot == null ? 0 : slot.getAmount();
            int move = Math.min(type.isLeftClick() ? cursor.getAmount() : 1, cursor.getMaxStackSize() - have);
            if (move <= 0) return;
            ItemStack put = cursor.clone();
            put.setAmount(have + move);
            view.setItem(raw, put);
            cursor.setAmount(cursor.getAmount() - move);
            steve.setItemOnCursor(cursor.getAmount() > 0 ? cursor : null);
        } else {
            ItemStack picked = slot.clone();
            view.setItem(raw, cursor);
            steve.setItemOnCursor(picked);
        }
    }

    /** An item as one line: type, amount, name and lore. */
    static String describe(ItemStack item) {
        StringBuilder s = new StringBuilder(item.getType() + " x" + item.getAmount());
        ItemMeta meta = item.getItemMeta();
        if (meta != null && meta.hasDisplayName()) s.append(" \"").append(meta.getDisplayName()).append('"');
        if (meta != null && meta.hasLore()) s.append(" [").append(String.join(" | ", meta.getLore())).append(']');
        return s.toString();
    }

}
