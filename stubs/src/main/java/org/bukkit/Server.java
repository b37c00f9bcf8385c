// Stand-in for the Bukkit server, not the real one: loads plugin jars, keeps players and a tick clock,
// and dispatches console lines. Start: java -jar stubs/target/stubs.jar PLUGIN.jar ... (lines on stdin).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final World world = new World();
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final Map<String, Registered> commands = new LinkedHashMap<String, Registered>();
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<Long, List<Runnable>>();
    private long now;
    private boolean stopped;

    /** A command from a plugin.yml: the plugin that handles it and the usage sent when it returns false. */
    private record Registered(JavaPlugin plugin, Command command, String usage) {
    }

    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            out.println(message);
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };

    /** A server whose plugins keep their files under folder/plugins, printing to out. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        for (String jar : args) {
            server.load(jar);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !server.stopped; line = in.readLine()) {
            server.console(line);
        }
        server.stop();
    }

    /** Loads a plugin jar (or classes folder) by its plugin.yml, registers its commands and enables it. */
    @SuppressWarnings("unchecked")
    public void load(String jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Server.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
            // Only the command names are registered, in lower case; aliases in plugin.yml are
            // ignored, where Bukkit registers them as well.
            commands.put(command.getKey().toLowerCase(), new Registered(plugin, new Command(command.getKey()), String.valueOf(command.getValue().get("usage"))));
        }
        plugins.add(plugin);
        plugin.onEnable();
        out.println(description.get("name") + " " + description.get("version") + " enabled");
    }

    /** Runs one console line; a fault in it is printed, as a server would, and the server goes on. */
    public void console(String line) {
        try {
            if (!line.isBlank()) {
                dispatchCommand(console, line);
            }
        } catch (RuntimeException e) {
            out.println("Error in '" + line + "': " + e);
        }
    }

    public void stop() {
        if (!stopped) {
            stopped = true;
            for (JavaPlugin plugin : plugins) {
                plugin.onDisable();
            }
        }
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        Registered command = commands.get(label.toLowerCase());
        if (command != null) {
            // The plugin is called with no test of a permission named in plugin.yml, which Bukkit
            // makes first; on false the usage is sent unchanged, where Bukkit puts the label in
            // place of <command>.
            if (!command.plugin().onCommand(sender, command.command(), label, args)) {
                sender.sendMessage(command.usage());
            }
            return true;
        }
        if (sender == console && builtIn(label, args, commandLine)) {
            return true;
        }
        sender.sendMessage("Unknown command: " + commandLine.trim());
        return false;
    }

    private boolean builtIn(String label, String[] args, String line) {
        switch (label) {
            case "join":
                Player joined = players.computeIfAbsent(args[0], name -> new Player(name, new Location(world, 0, 64, 0), out));
                out.println(joined.getName() + " joined the game");
                pluginManager.callEvent(new PlayerJoinEvent(joined));
                return true;
            case "as":
                dispatchCommand(player(args[0]), line.trim().split("\\s+", 3)[2]);
                return true;
            case "op":
                player(args[0]).setOp(true);
                out.println(args[0] + " is now an operator");
                return true;
            case "perm":
                player(args[0]).addPermission(args[1]);
                out.println(args[0] + " was granted " + args[1]);
                return true;
            case "tp":
                player(args[0]).teleport(new Location(world, Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3])));
                return true;
            case "give":
                short data = args.length > 3 ? Short.parseShort(args[3]) : 0;
                player(args[0]).getInventory().addItem(new ItemStack(Material.valueOf(args[1].toUpperCase()), Integer.parseInt(args[2]), data));
                return true;
            case "inv":
                ItemStack[] contents = player(args[0]).getInventory().getContents();
                for (int slot = 0; slot < contents.length; slot++) {
                    if (contents[slot] != null) {
                        out.println(args[0] + " slot " + slot + ": " + contents[slot]);
                    }
                }
                return true;
            case "tick":
                long end = now + Long.parseLong(args[0]);
                while (!tasks.isEmpty() && tasks.firstKey() <= end) {
                    Map.Entry<Long, List<Runnable>> due = tasks.pollFirstEntry();
                    now = due.getKey();
                    for (Runnable task : due.getValue()) {
                        task.run();
                    }
                }
                now = end;
                return true;
            case "stop":
                stop();
                return true;
            default:
                return false;
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " has joined");
        }
        return player;
    }

    public void schedule(Runnable task, long delay) {
        tasks.computeIfAbsent(now + delay, tick -> new ArrayList<Runnable>()).add(task);
    }

    public File getFolder() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /** Sends the message to every online player and to the console. */
    public int broadcastMessage(String message) {
        // Every player gets the message with no permission check, unlike Bukkit, which sends it
        // only to holders of bukkit.broadcast.user.
        for (Player player : players.values()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size();
    }
}
