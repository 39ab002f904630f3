// Part of the stand-in Minecraft server: the server in memory, with its plug-ins, events (by priority, LOWEST
// first), commands from plugin.yml, the scheduler driven by ticks (20 a second) and the services manager.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class MemoryServer implements Server, PluginManager, BukkitScheduler, ServicesManager {
    private final Consumer<String> out;
    final MemoryWorld world = new MemoryWorld(this, "world");
    final MemoryPlayer steve;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<Registered> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<RegisteredServiceProvider<?>> services = new ArrayList<>();
    private long currentTick;
    private int nextTaskId = 1;

    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print("console: " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            // Every permission is granted to the console here, while Bukkit's console, though an
            // operator, still lacks permissions whose default is false.
            return true;
        }

        @Override
        public boolean isOp() {
            return true;
        }
    };

    public MemoryServer(Consumer<String> out) {
        this.out = out;
        this.steve = new MemoryPlayer(world, "Steve", new Location(world, 0, 65, 0));
        Bukkit.setServer(this);
    }

    /** Prints one line of what Steve sees, colour codes stripped. */
    public synchronized void print(String line) {
        out.accept(ChatColor.stripColor(line));
    }

    // ---- plug-ins ----

    /** Creates the plug-in of the description from the class loader and registers its commands. */
    public Plugin load(PluginDescriptionFile description, ClassLoader loader) throws ReflectiveOperationException {
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String level = record.getLevel().intValue() >= Level.WARNING.intValue() ? record.getLevel() + ": " : "";
                print("[" + description.getName() + "] " + level + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.init(this, description, logger);
        description.getCommands().forEach((name, values) -> {
            Object usage = values == null ? null : values.get("usage");
            @SuppressWarnings("unchecked")
            List<String> aliases = values == null ? List.of() : (List<String>) values.getOrDefault("aliases", List.of());
            PluginCommand command = new PluginCommand(name, usage == null ? "/" + name : usage.toString(), plugin);
            commands.put(name.toLowerCase(), command);
            aliases.forEach(a -> commands.put(a.toLowerCase(), command));
        });
        permissionDefaults.putAll(description.getPermissionDefaults());
        plugins.put(description.getName(), plugin);
        return plugin;
    }

    public void enable(Plugin plugin) {
        try {
            print("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable e) {
            error("Error occurred while enabling " + plugin.getName(), e);
            disable(plugin);
        }
    }

    /** Disables the plug-in: onDisable, then its tasks, listeners and services go; the plug-in is removed. */
    public void disable(Plugin plugin) {
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable e) {
            error("Error occurred while disabling " + plugin.getName(), e);
        }
        cancelTasks(plugin);
        synchronized (this) {
            handlers.removeIf(h -> h.plugin == plugin);
        }
        unregisterAll(plugin);
        commands.values().removeIf(c -> c.getPlugin() == plugin);
        plugins.remove(plugin.getName());
    }

    public List<Plugin> plugins() {
        return new ArrayList<>(plugins.values());
    }

    void error(String what, Throwable e) {
        Throwable cause = e instanceof InvocationTargetException ite ? ite.getCause() : e;
        print("error: " + what + ": " + cause);
        cause.printStackTrace();
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public synchronized void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new HashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler eh = method.getAnnotation(EventHandler.class);
            if (eh == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
            method.setAccessible(true);
            handlers.add(new Registered(plugin, listener, method, eh));
        }
        handlers.sort(Comparator.comparing(h -> h.handler.priority()));
    }

    @Override
    public void callEvent(Event event) {
        List<Registered> list;
        synchronized (this) {
            list = new ArrayList<>(handlers);
        }
        for (Registered h : list) {
            if (!h.method.getParameterTypes()[0].isInstance(event)) continue;
            if (h.handler.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (Throwable e) {
                error("Could not pass event " + event.getEventName() + " to " + h.plugin.getName(), e);
            }
        }
    }

    private record Registered(Plugin plugin, Listener listener, Method method, EventHandler handler) {
    }

    // ---- commands and permissions ----

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (sender == console) print("command: " + commandLine);
        return perform(sender, commandLine);
    }

    /** Runs a command line (without its slash) as the sender. */
    public boolean perform(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            if (sender != console) sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, words[0], java.util.Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            error("Unhandled exception executing command '" + commandLine + "' in plugin " + command.getPlugin().getName(), e);
            return false;
        }
    }

    /** The completions of the next word after the line. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = (line + " ").split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) return List.of();
        return command.tabComplete(sender, words[0], java.util.Arrays.copyOfRange(words, 1, words.length));
    }

    /** As Bukkit: a permission of a plugin.yml has its default; any other is the operators'. */
    boolean hasPermission(Player player, String permission) {
        String def = permissionDefaults.getOrDefault(permission, "op");
        return switch (def) {
            case "true" -> true;
            case "false" -> false;
            case "not op", "!op" -> !player.isOp();
            default -> player.isOp();
        };
    }

    // ---- the world and the player ----

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public List<World> getWorlds() {
        return List.of(world);
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public Player getPlayer(String name) {
        // Only a case-insensitive exact match on Steve's name is found. Bukkit's getPlayer also
        // falls back to an online player whose name starts with the given text.
        return steve.getName().equalsIgnoreCase(name) ? steve : null;
    }

    @Override
    public Player getPlayer(UUID id) {
        return steve.getUniqueId().equals(id) ? steve : null;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0 || size < 9 || size > 54) throw new IllegalArgumentException("An inventory holds 9 to 54 slots in whole rows of 9, not " + size);
        return new Inv(owner, size, title);
    }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        // The colour, style and flags are ignored; only the title reaches the bar.
        return new Bar(this, title);
    }

    // ---- the scheduler ----

    private synchronized Task schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean async) {
        // Bukkit throws IllegalPluginAccessException for a disabled plug-in. This stub throws
        // IllegalArgumentException for both a null plug-in and a disabled one.
        if (plugin == null || !plugin.isEnabled()) throw new IllegalArgumentException("Plugin attempted to register task while disabled");
        Task task = new Task(nextTaskId++, plugin, runnable, currentTick + Math.max(delay, 1), period, async);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1, false);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1, false);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(period, 1), false);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        // The task still runs inline on the thread that calls tick, in order with the other due
        // tasks, not on a worker thread as in Bukkit. Only threads the task starts itself run
        // beside it.
        return schedule(plugin, task, delay, Math.max(period, 1), true);
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        tasks.stream().filter(t -> t.plugin == plugin).forEach(Task::cancel);
    }

    /** One tick: the tasks due run in order. Async ones run inline; the threads they start get up to one tick (50 ms). */
    public void tick() {
        List<Task> due;
        synchronized (this) {
            currentTick++;
            tasks.removeIf(Task::isCancelled);
            due = tasks.stream().filter(t -> t.next <= currentTick).sorted(Comparator.comparingLong((Task t) -> t.next).thenComparingInt(t -> t.id)).toList();
        }
        boolean async = false;
        for (Task task : due) {
            if (task.isCancelled()) continue;
            Set<Thread> before = task.async ? Thread.getAllStackTraces().keySet() : Set.of();
            try {
                task.runnable.run();
            } catch (Throwable e) {
                error("Task #" + task.id + " for " + task.plugin.getName() + " generated an exception", e);
            }
            synchronized (this) {
                if (task.period > 0) task.next += task.period;
                else task.cancel();
            }
            if (task.async) {
                // The 50 ms budget is shared by all threads this task started, unlike Bukkit,
                // which waits for none. A thread still running when the budget ends is left
                // running, and tick moves on.
                long end = System.currentTimeMillis() + 50;
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    if (before.contains(t)) continue;
                    try {
                        t.join(Math.max(1, end - System.currentTimeMillis()));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    private static final class Task implements BukkitTask {
        final int id;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        final boolean async;
        long next;
        volatile boolean cancelled;

        Task(int id, Plugin plugin, Runnable runnable, long next, long period, boolean async) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
            this.async = async;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    // ---- services ----

    @Override
    public synchronized <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        services.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.stream().filter(s -> s.getService() == service)
                .max(Comparator.comparing(RegisteredServiceProvider::getPriority)).orElse(null);
    }

    @Override
    public synchronized void unregisterAll(Plugin plugin) {
        services.removeIf(s -> s.getPlugin() == plugin);
    }
}
