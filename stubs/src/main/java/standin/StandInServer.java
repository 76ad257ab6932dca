// Part of the stand-in Minecraft server (no registry serves one) that loads plug-in jars for trying and testing them.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

import net.milkbowl.vault.economy.Economy;

import org.yaml.snakeyaml.Yaml;

/**
 * The stand-in server: it holds the players, the one world, the plug-ins, their commands and
 * services, ticks the scheduler and reads console lines. Player UUIDs come from names as in an
 * offline-mode server; known players and operators are kept in players.yml.
 */
public final class StandInServer implements Server, World, ServicesManager {
    private static final Logger LOG = Logger.getLogger("Minecraft");
    private static final List<String> LOG_LINES = Collections.synchronizedList(new ArrayList<>());

    private final File root;
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInPluginManager pluginManager = new StandInPluginManager(scheduler);
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final Map<UUID, StandInPlayer> online = new LinkedHashMap<>();
    private final YamlConfiguration known;
    private final StandInEconomy economy;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    static {
        Logger root = Logger.getLogger("");
        Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
        Handler handler = new ConsoleHandler() {
            {
                setOutputStream(System.out);
            }
        };
        handler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord record) {
                String source = record.getLoggerName() == null || record.getLoggerName().equals("Minecraft")
                        ? "" : "[" + record.getLoggerName() + "] ";
                String line = source + record.getMessage();
                LOG_LINES.add(line);
                StringBuilder out = new StringBuilder("[" + new SimpleDateFormat("HH:mm:ss").format(new Date())
                        + " " + record.getLevel() + "]: " + line + System.lineSeparator());
                if (record.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    out.append(trace);
                }
                return out.toString();
            }
        });
        root.addHandler(handler);
    }

    /** Starts a server in root with the host plug-ins, Vault's economy provider only when economy is true. */
    public StandInServer(File root, boolean economy) {
        this.root = root;
        Bukkit.setServer(this);
        known = YamlConfiguration.loadConfiguration(new File(root, "players.yml"));
        pluginManager.add(new HostPlugin("Vault"));
        pluginManager.add(new HostPlugin("PlaceholderAPI"));
        this.economy = economy ? new StandInEconomy() : null;
        if (economy) {
            register(Economy.class, this.economy, pluginManager.getPlugin("Vault"), ServicePriority.Normal);
        }
    }

    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Lines logged by every server in this process, without time and level. */
    public static List<String> getLogLines() {
        return LOG_LINES;
    }

    void print(String line) {
        synchronized (System.out) {
            System.out.println(line);
        }
    }

    /** Loads each jar in plugins/. */
    public void loadPlugins() throws IOException {
        // Jars are taken in the order listFiles gives, which is unspecified, and nothing sorts
        // them by dependency as Bukkit does. A jar whose depend entry names a plug-in that loads
        // later is therefore refused, and softdepend is not read.
        File[] jars = new File(root, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()));
        }
    }

    /**
     * Loads and enables the plug-in whose plugin.yml the class loader holds: its main class, its
     * commands and permissions. Returns null when a dependency is missing or it fails to enable.
     */
    public JavaPlugin loadPlugin(ClassLoader loader) throws IOException {
        Map<String, Object> description;
        try (var in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        for (Object depend : (List<?>) description.getOrDefault("depend", List.of())) {
            if (pluginManager.getPlugin((String) depend) == null) {
                LOG.severe("Could not load " + name + ": unknown dependency " + depend);
                return null;
            }
        }
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            LOG.log(Level.SEVERE, "Could not load " + name, e);
            return null;
        }
        Map<String, PluginCommand> own = new HashMap<>();
        for (Object command : ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()) {
            own.put(command.toString().toLowerCase(), new PluginCommand(command.toString(), plugin));
        }
        // A command name already taken goes to the later plug-in, where Bukkit keeps the first and
        // reaches the later one only through its plugin-name prefix.
        commands.putAll(own);
        ((Map<?, ?>) description.getOrDefault("permissions", Map.of())).forEach((node, permission) ->
                permissionDefaults.put(node.toString(), String.valueOf(((Map<?, ?>) permission).get("default"))));
        plugin.init(this, name, new File(root, "plugins/" + name), own);
        pluginManager.add(plugin);
        LOG.info("Enabling " + name + " v" + description.get("version"));
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            LOG.log(Level.SEVERE, "Error occurred while enabling " + name, e);
            pluginManager.disablePlugin(plugin);
        }
        return plugin.isEnabled() ? plugin : null;
    }

    /** Disables the plug-ins, last loaded first, as a server's stop does. */
    public void stop() {
        List<Plugin> plugins = pluginManager.getPlugins();
        Collections.reverse(plugins);
        // Online players stay in the online map and get no quit event, unlike a real stop, which
        // kicks them.
        plugins.forEach(pluginManager::disablePlugin);
        LOG.info("Stopping server");
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    public StandInPlayer join(String name) {
        StandInPlayer player = new StandInPlayer(this, name, offlineUuid(name));
        player.playedBefore = hasPlayedBefore(player.getUniqueId());
        online.put(player.getUniqueId(), player);
        LOG.info(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        known.set(player.getUniqueId() + ".name", name);
        saveKnown();
        return player;
    }

    public void quit(StandInPlayer player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(player.getUniqueId());
        LOG.info(player.getName() + " left the game");
    }

    public void setOp(OfflinePlayer player, boolean op) {
        known.set(player.getUniqueId() + ".name", player.getName());
        known.set(player.getUniqueId() + ".op", op);
        saveKnown();
    }

    private void saveKnown() {
        try {
            known.save(new File(root, "players.yml"));
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Could not save players.yml", e);
        }
    }

    boolean isOp(UUID uuid) {
        return known.getBoolean(uuid + ".op", false);
    }

    /** An online player has played before when known before this session started. */
    boolean hasPlayedBefore(UUID uuid) {
        StandInPlayer player = online.get(uuid);
        return player != null ? player.playedBefore : known.getString(uuid + ".name") != null;
    }

    /** A permission that no plugin.yml declares is given to operators only. */
    boolean permissionDefault(String permission, boolean op) {
        // Only these spellings and op are read. Bukkit also reads defaults such as yes or notop,
        // but here they fall to the op case, and child permissions are not expanded.
        return switch (permissionDefaults.getOrDefault(permission, "op").toLowerCase()) {
            case "true" -> true;
            case "false" -> false;
            case "not op", "!op" -> !op;
            default -> op;
        };
    }

    /** Runs a command line, without its slash, as the sender; an unknown command is answered as a server does. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        // Only names listed under commands are found, so aliases and the plugin-name prefix give
        // the unknown-command answer.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            // Unlike Bukkit, the command's permission is not checked first, and a false result
            // from onCommand sends no usage message.
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable e) {
            LOG.log(Level.SEVERE, "Unhandled exception executing '" + line + "' in " + command.getPlugin().getName(), e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
    }

    /** The completions for the last word of a command line; a line ending in a space completes a new word. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        // Without a tab completer the result is an empty list. Bukkit would try an executor that
        // is also a TabCompleter, then online player names.
        if (command == null || command.getTabCompleter() == null || words.length < 2) {
            return List.of();
        }
        return command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public CommandSender getConsole() {
        return console;
    }

    public StandInEconomy getEconomy() {
        return economy;
    }

    public StandInPlayer getOnline(String name) {
        return online.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(new ArrayList<>(online.values()));
    }

    @Override
    public List<Player> getPlayers() {
        return new ArrayList<>(online.values());
    }

    @Override
    public Player getPlayer(UUID uuid) {
        return online.get(uuid);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer player = getOnline(name);
        return player != null ? player : new StandInPlayer(this, name, offlineUuid(name));
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        StandInPlayer player = online.get(uuid);
        return player != null ? player : new StandInPlayer(this, known.getString(uuid + ".name"), uuid);
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        RegisteredServiceProvider<?> current = services.get(service);
        // Only one provider is kept per service, and a later one of equal or higher priority
        // replaces it. The plugin argument is dropped, whereas Bukkit keeps every registration
        // ordered by priority.
        if (current == null || current.getPriority().compareTo(priority) <= 0) {
            services.put(service, new RegisteredServiceProvider<>(provider, priority));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is not passed on, unlike Bukkit, which keeps it as the inventory's holder.
        return new StandInInventory(size, title);
    }
}
