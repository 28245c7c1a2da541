/*
 * Handles the WorldTP command for players. With no argument it shows plugin info, with the name of
 * a loaded world it teleports there, and otherwise it treats the argument as one of the
 * subcommands list, setspawn, reload or help. Messages come from the lang config through the
 * static plugin reference, with & colour codes translated and %w replaced by a world name. Spawn
 * points live in the map shared with the plugin and the join listener, and the useworldspawns
 * option chooses between saved spawns and each world's own spawn.
 */
package biz.quaremex.commands;

import biz.quaremex.WorldTP;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Worldtp implements CommandExecutor {

	/**
	 * The same map object the plugin owns, assigned directly rather than copied, so puts made here
	 * are seen by the plugin and by the join listener.
	 */
	public HashMap<String,Location> worldSpawns;
	
	// This retrieves the world spawns from the plugin class
	public Worldtp(HashMap<String, Location> worldSpawns) {
        this.worldSpawns = worldSpawns;
    }
	
	
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
	 String message = null;
	 String finalMessage = null;
		
		
	 
		// Console and other non-player senders are rejected first, so the cast below always
		// succeeds.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', WorldTP.plugin.getlangConfig().getString("playercheck")));
		return true;
		}
	 final Player player = (Player) sender;
		
		// Just to make sure there aren't any 'args' past 1
		if(args.length > 1){
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', WorldTP.plugin.getlangConfig().getString("commandusage")));
		return true;	
		}
		
		// What happens if just /WorldTP gets typed
		if (args.length == 0){
			sender.sendMessage(ChatColor.BLUE + "-----------------------------------------------------");
			sender.sendMessage(ChatColor.GOLD + "Developed by: " + ChatColor.GRAY + WorldTP.plugin.getDescription().getAuthors());			
			sender.sendMessage(ChatColor.GOLD + "Version: " + ChatColor.GRAY + WorldTP.plugin.getDescription().getVersion());
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', WorldTP.plugin.getlangConfig().getString("helpcommand")));
			return true;
		}
		
		// Make sure the world names are valid
        final List<String> worldnames = Bukkit.getServer().getWorlds().stream().map(World::getName).collect(Collectors.toList());
        // The world match is exact and case-sensitive, and it is tried before the subcommands, so
        // a loaded world literally named list would be teleported to rather than listed;
        // subcommand names match in any case.
        if(!worldnames.contains(args[0])){			
			
			if(args[0].equalsIgnoreCase("list")){
				if(!sender.hasPermission("WorldTP.list")){	
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', WorldTP.plugin.getlangConfig().getString("nopermission")));
					return true;
				}
				
				// Retrieving a list of world names
				final String worldname = Bukkit.getServer().getWorlds().stream().map(World::getName).collect(Collectors.joining(", "));			
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', WorldTP.plugin.getlangConfig().getString("worldlistnames")));			
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', WorldTP.plugin.getlangConfig().getString("worldlistcolor") + worldname));
				return true;					
			}
			
			if(args[0].equalsIgnoreCase("setspawn")){
				if(!sender.hasPermission("WorldTP.setspawn")){	
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', WorldTP.plugin.getlangConfig().getString("nopermission")));
					return true;
				}				
				
				// The spawn is keyed by the world the player stands in, not by an argument, since
				// the only argument that reaches here is setspawn itself.
				final String worldName = player.getWorld().getName();			
				final Location location = player.getLocation();
				
				// Any existing spawn for that world is replaced, and the file is only written
				// later by the plugin's onDisable.
				worldSpawns.put(worldName, location);				
				message = WorldTP.plugin.getlangConfig().getString("youhavesetspawn");
				finalMessage = message.replaceAll("%w", worldName);			
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', finalMessage));
				return true;
			} 
		
			
			
			
			if(args[0].equalsIgnoreCase("reload")){
				if(!sender.hasPermission("worldtp.reload")){	
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', WorldTP.plugin.getlangConfig().getString("nopermission")));
					return true;
				}
				

				// Reload configs
				WorldTP.plugin.reloadConfig(); 
				// reloadConfig refreshes config.yml, which holds useworldspawns, and this call
				// refreshes lang.yml; saved spawns are not reread.
				WorldTP.plugin.reloadLangConfig();
				
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', WorldTP.plugin.getlangConfig().getString("reloadmessage")));
				return true;
			}			
		
			if (args[0].equalsIgnoreCase("help")){
				sender.sendMessage(ChatColor.GREEN + "-- WorldTP Commands --");
				
				// Lists every command declared in the plugin description: one with no permission
				// is shown to everyone, one with a permission only to senders who hold it. Aliases
				// print as a bracketed list, for example [wtp, wt].
				for (String CommandName : WorldTP.plugin.getDescription().getCommands().keySet()) {
				
					final String perm = WorldTP.plugin.getCommand(CommandName).getPermission();
				
					if (perm == null){
						final String CommandDescription = WorldTP.plugin.getCommand(CommandName).getDescription();
						final List<String> CommandAliases = WorldTP.plugin.getCommand(CommandName).getAliases();
   
						sender.sendMessage(ChatColor.AQUA + CommandName + ChatColor.GRAY + " - " + CommandDescription);
						if(!CommandAliases.isEmpty()){
							sender.sendMessage(String.valueOf(CommandAliases));
						}
					} else {
						if(sender.hasPermission(perm)){
							final String CommandDescription = WorldTP.plugin.getCommand(CommandName).getDescription();
							final List<String> CommandAliases = WorldTP.plugin.getCommand(CommandName).getAliases();
			 
							sender.sendMessage(ChatColor.AQUA + CommandName + ChatColor.GRAY + " - " + CommandDescription);
							if(!CommandAliases.isEmpty()){
								sender.sendMessage(String.valueOf(CommandAliases));
							}
						}				
					}
				}
				return true;
			}
		
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', WorldTP.plugin.getlangConfig().getString("commandusage")));
			return true;	
		}
		// The beginning of Worldtp command
		
		if(!player.hasPermission("worldtp.wtp")){	
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', WorldTP.plugin.getlangConfig().getString("nopermission")));
			return true;
		}
		
		// When useworldspawns is false the saved spawn is used; when it is true this block is
		// skipped and the world's own spawn below is used.
		if(!WorldTP.plugin.getConfig().getBoolean("useworldspawns")){			
			if(worldSpawns.containsKey(args[0])){	
				if(player.hasPermission("worldtp.wtp." + args[0])){
					
					// If the block below the spawn is solid then teleport
					final Location newspawn = worldSpawns.get(args[0]);
					// subtract changes the stored Location itself, not a copy, so the 1 is added back at once.
					final boolean block = newspawn.subtract(0, 1, 0).getBlock().getType().isSolid(); // Scaling down to check the block below the spawn
					newspawn.add(0, 1, 0);
					if (block){

						message = WorldTP.plugin.getlangConfig().getString("welcome");
						finalMessage = message.replaceAll("%w", args[0]);
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', finalMessage));
						player.teleport(newspawn);
						return true;

					} else {
						message = WorldTP.plugin.getlangConfig().getString("unsafeteleport");
						finalMessage = message.replaceAll("%w", args[0]);
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', finalMessage));
						return true;
					}
				} else {
					message = WorldTP.plugin.getlangConfig().getString("needworldnameperm");
					finalMessage = message.replaceAll("%w", args[0]);
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', finalMessage));
					return true;
				}					
			} else {
				message = WorldTP.plugin.getlangConfig().getString("spawnnotset");
				finalMessage = message.replaceAll("%w", args[0]);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', finalMessage));
				// With the bypass permission, a missing saved spawn falls back to the world's own
				// spawn below.
				if (player.hasPermission("worldtp.wtp.bypass")){
					// Player falls through on purpose here to proceed further below
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', WorldTP.plugin.getlangConfig().getString("needbypassperm")));
					return true;
				}
			}
		}
		
		// args[0] matched a loaded world above, so getWorld returns that world. Unlike the
		// saved-spawn path, the solid check comes before the per-world permission check, so a
		// player without that permission is told unsafeteleport when the spawn is unsafe.
		final boolean block = Bukkit.getWorld(args[0]).getSpawnLocation().subtract(0, 1, 0).getBlock().getType().isSolid(); // Scaling down because getSpawnLocation has height
		if (block){
			if(player.hasPermission("worldtp.wtp." + args[0])){
				message = WorldTP.plugin.getlangConfig().getString("welcome");
				finalMessage = message.replaceAll("%w", args[0]);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', finalMessage));
				player.teleport(Bukkit.getWorld(args[0]).getSpawnLocation());		
				return true;		
			} else {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', WorldTP.plugin.getlangConfig().getString("needworldnameperm").replaceAll("%w", args[0])));
				return true;				
			}
		} else {
			message = WorldTP.plugin.getlangConfig().getString("unsafeteleport");
			finalMessage = message.replaceAll("%w", args[0]);
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', finalMessage));
			return true;
		}			
	}
}
