/*
 * Sends each joining player to the spawn of one configured world. The spawnonjoin, worldname and
 * useworldspawns values are read fresh on every join, so a config reload takes effect for later
 * joins. The logic follows the teleport part of the command, with no permission checks, and reads
 * saved spawns from the map shared with the plugin.
 */
package biz.quaremex.listeners;

import biz.quaremex.WorldTP;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class OnJoin implements Listener {
	public HashMap<String,Location> worldSpawns;
	
	// This retrieves the world spawns from the plugin class
	public OnJoin(HashMap<String, Location> worldSpawns) {
        this.worldSpawns = worldSpawns;
    }
	
	/**
	 * These hold the last built message and are reused across joins; each use sets them before
	 * reading them.
	 */
	String message = null;
	String finalMessage = null;

	@EventHandler
	public void onJoin(PlayerJoinEvent event){
		final Player player = event.getPlayer();
		
	    final List<String> worldNamesList = Bukkit.getServer().getWorlds().stream().map(World::getName).collect(Collectors.toList());
		final String worldName = WorldTP.plugin.getConfig().getString("worldname");	
		
		if(!WorldTP.plugin.getConfig().getBoolean("spawnonjoin")){
			// When spawnonjoin is off, every joining player still gets the spawnonjoin message and
			// is not teleported.
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', WorldTP.plugin.getlangConfig().getString("spawnonjoin")));
			return;
		}
		
		// The configured world must be loaded; a missing worldname setting gives null, which is
		// not in the list and so takes this branch.
		if(!worldNamesList.contains(worldName)){
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', WorldTP.plugin.getlangConfig().getString("worldName")));
			return;
		}
		
			
		if(!WorldTP.plugin.getConfig().getBoolean("useworldspawns")){
		
			// The lookup uses the exact configured name, so worldname set to world matches only a
			// spawn saved while standing in world.
			if(worldSpawns.containsKey(worldName)){	
					
				// If the block below the spawn is solid then teleport
				final Location newSpawn = worldSpawns.get(worldName);
				// subtract changes the Location held in the shared map, so the 1 is added back at once.
				final boolean block = newSpawn.subtract(0, 1, 0).getBlock().getType().isSolid(); // Scaling down to check the block below the spawn
				newSpawn.add(0, 1, 0);
				if (block){

					message = WorldTP.plugin.getlangConfig().getString("welcome");
					finalMessage = message.replaceAll("%w", worldName);
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', finalMessage));
					player.teleport(newSpawn);
					return;
		
				} else {
						message = WorldTP.plugin.getlangConfig().getString("unsafeteleport");
						finalMessage = message.replaceAll("%w", worldName);
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', finalMessage));
						return;
				}
			} else {
				message = WorldTP.plugin.getlangConfig().getString("spawnnotset");
				finalMessage = message.replaceAll("%w", worldName);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', finalMessage));
				// There is no return here, so without a saved spawn the player falls through to
				// the world's own spawn.
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', WorldTP.plugin.getlangConfig().getString("teleportworldspawn")));
			}
		}
		
		final boolean block = Bukkit.getWorld(worldName).getSpawnLocation().subtract(0, 1, 0).getBlock().getType().isSolid(); // Scaling down because getSpawnLocation has height
		if (block){
			// This path teleports without a welcome message, unlike the saved-spawn path.
			player.teleport(Bukkit.getWorld(worldName).getSpawnLocation());	
			return;
		} else {
			message = WorldTP.plugin.getlangConfig().getString("unsafeteleport");
			finalMessage = message.replaceAll("%w", worldName);
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', finalMessage));
			return;
		}
	}
}
