// Stand-in for Bukkit's Command: a command as plugin.yml declares it.
package org.bukkit.command;

import java.util.List;
import java.util.Map;

/**
 * Unlike Bukkit's Command, this stub has no getName or getLabel.
 */
public abstract class Command {
	private final Map<String, Object> yml;

	protected Command(Map<String, Object> yml) {
		this.yml = yml;
	}

	public String getDescription() {
		return (String) yml.getOrDefault("description", "");
	}

	public String getPermission() {
		return (String) yml.get("permission");
	}

	@SuppressWarnings("unchecked")
	public List<String> getAliases() {
		Object aliases = yml.getOrDefault("aliases", List.of());
		return aliases instanceof List ? (List<String>) aliases : List.of(aliases.toString());
	}
}
