/*
 * Stand-in for a Bukkit server. Run in a server folder, it enables each jar in plugins/, then
 * reads console lines until "stop": "join NAME", "quit NAME", "tab COMMAND PARTIAL" and commands.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final File folder;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    /**
     * Reads the plugin.yml that the loader holds, creates its main class and enables it.
     */
    public void load(ClassLoader loader) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet().forEach(command -> commands.put((String) command, new Command()));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        // An exception from onEnable propagates out of load here, whereas Bukkit catches it, logs
        // it and leaves the plugin disabled.
        plugin.onEnable();
    }

    /**
     * Handles one console line; what it prints goes to the sender.
     */
    public void handle(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        switch (words[0]) {
            case "join" -> {
                Player player = new Player(words[1]);
                players.put(words[1], player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                Player player = players.get(words[1]);
                if (player != null) pluginManager.callEvent(new PlayerQuitEvent(player));
                players.remove(words[1]);
            }
            case "tab" -> sender.sendMessage(String.valueOf(commands.get(words[1]).tabComplete(sender, words[1], Arrays.copyOfRange(words, 2, words.length))));
            default -> {
                Command command = commands.get(words[0]);
                if (command == null) sender.sendMessage("Unknown command: " + words[0]);
                else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
    }

    public static void main(String[] arguments) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        Server server = new Server(new File("."));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}));
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) {
            server.handle(System.out::println, line);
        }
    }
}
