// Stand-in for a player on the stand-in server: an operator holds every permission, others those granted.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final boolean op;
	private final Set<String> permissions = new HashSet<>();
	private Location location;

	public Player(String name, boolean op, Collection<String> permissions, Location location) {
		this.name = name;
		this.op = op;
		this.location = location;
		permissions.forEach(permission -> this.permissions.add(permission.toLowerCase()));
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String name) {
		// Operators pass every check here; Bukkit withholds from operators any permission declared
		// with default false.
		return op || permissions.contains(name.toLowerCase());
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	public boolean teleport(Location location) {
		this.location = location.clone();
		Bukkit.getServer().print(name + " teleported to " + location);
		return true;
	}
}
