// Stand-in for Bukkit's PluginCommand: a plug-in's command with the executor and tab completer it was given.
package org.bukkit.command;

import java.util.Map;

public class PluginCommand extends Command {
	private CommandExecutor executor;
	private TabCompleter tabCompleter;

	public PluginCommand(Map<String, Object> yml) {
		super(yml);
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public TabCompleter getTabCompleter() {
		return tabCompleter;
	}

	public void setTabCompleter(TabCompleter tabCompleter) {
		this.tabCompleter = tabCompleter;
	}
}
