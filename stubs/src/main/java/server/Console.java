// The stand-in server's console: loads the plug-in jar, then runs the lines typed on standard input.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;

public class Console {
	public static void main(String[] args) throws Exception {
		File plugins = new File("plugins");
		File jar = args.length > 0 ? new File(args[0]) : plugins.listFiles((folder, name) -> name.endsWith(".jar"))[0];
		Server server = new Server();
		server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader()), plugins);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			String[] words = line.trim().split(" +");
			try {
				Player player = words.length > 1 ? server.players.get(words[1]) : null;
				switch (words[0]) {
				case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"), Arrays.asList(words).subList(2, words.length));
				case "as" -> server.dispatch(player, line.split(" +", 3)[2]);
				case "tab" -> server.print(String.valueOf(server.tabComplete(player, line.split(" +", 3)[2])));
				case "tp" -> player.teleport(new Location(server.getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
				case "setblock" -> server.getWorld(words[1]).setType(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]), Material.valueOf(words[5].toUpperCase()));
				case "" -> { }
				default -> server.dispatch(server.console, line);
				}
			} catch (Exception e) {
				System.out.println("Error: " + e);
			}
		}
		server.stop();
	}
}
