// Stand-in for a Minecraft server: its worlds, its players and one plug-in, whose commands, tab completion
// and join listeners it runs. It prints what players and the console are sent, and each teleport.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	public final Map<String, Player> players = new LinkedHashMap<>();
	public final List<String> output = new ArrayList<>();
	public final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			print("[console] " + message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private JavaPlugin plugin;

	public Server() {
		for (String name : List.of("world", "world_nether", "world_the_end")) {
			worlds.put(name, new World(name));
		}
		Bukkit.setServer(this);
	}

	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Reads plugin.yml from the loader, creates its main class and enables it, data folder in pluginsFolder. */
	public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()));
		plugin.onEnable();
		return plugin;
	}

	private PluginCommand command(String label) {
		for (String name : plugin.getDescription().getCommands().keySet()) {
			PluginCommand command = plugin.getCommand(name);
			if (name.equalsIgnoreCase(label) || command.getAliases().stream().anyMatch(label::equalsIgnoreCase)) {
				return command;
			}
		}
		return null;
	}

	/** Runs a command line, with or without its slash, for the sender. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		PluginCommand command = command(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return;
		}
		command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** What the command's tab completer offers for a partly typed line; the last word may be empty. */
	public List<String> tabComplete(CommandSender sender, String line) {
		String[] words = line.replaceFirst("^/", "").split(" ", -1);
		PluginCommand command = command(words[0]);
		return command == null ? null : command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public Player join(String name, boolean op, Collection<String> permissions) throws ReflectiveOperationException {
		Player player = new Player(name, op, permissions, getWorld("world").getSpawnLocation());
		players.put(name, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void stop() {
		plugin.onDisable();
	}

	public void print(String line) {
		output.add(line);
		System.out.println(line);
	}
}
