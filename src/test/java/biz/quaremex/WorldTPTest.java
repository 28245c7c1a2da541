package biz.quaremex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the plug-in, loaded from plugin.yml and enabled by the stand-in server. */
class WorldTPTest {
	@TempDir
	File plugins;
	Server server;

	@BeforeEach
	void start() throws Exception {
		// A new Server also replaces Bukkit's server, worlds, players and output, so calling start
		// mid-test clears them.
		server = new Server();
		server.load(getClass().getClassLoader(), plugins);
	}

	private Path file(String name) {
		return new File(plugins, "WorldTP/" + name).toPath();
	}

	private String since(int from) {
		return String.join("\n", server.output.subList(from, server.output.size()));
	}

	private String run(CommandSender sender, String line) {
		int from = server.output.size();
		server.dispatch(sender, line);
		return since(from);
	}

	private String joins(String name, String... permissions) throws Exception {
		int from = server.output.size();
		server.join(name, false, List.of(permissions));
		return since(from);
	}

	/**
	 * Joining fires the plug-in's join listener too; its lines stay in output, but later run calls
	 * start counting after them.
	 */
	private Player player(String name, String... permissions) throws Exception {
		return server.join(name, false, List.of(permissions));
	}

	/**
	 * The stub's Player gives an operator every permission.
	 */
	private Player op() throws Exception {
		return server.join("Steve", true, List.of());
	}

	private static Location at(String world, double y) {
		return new Location(Bukkit.getWorld(world), 5, y, 5);
	}

	@Test
	void enableSavesBundledFilesKeepsExistingOnesAndRegistersAlias() throws Exception {
		assertTrue(Files.exists(file("config.yml")) && Files.exists(file("locations.yml")));
		Files.writeString(file("lang.yml"), "playercheck: kept\n");
		// Enabling again over the edited lang.yml makes the console's answer read kept, so the
		// file was not replaced and wtp works as an alias.
		start();
		assertEquals("[console] kept", run(server.console, "wtp list"));
	}

	@Test
	void badLocationsFileIsPrintedAndStartupGoesOn() throws Exception {
		Files.writeString(file("locations.yml"), "world: [unclosed");
		start();
		// The stub prints the parse error and loads an empty configuration, so enabling still
		// finishes.
		assertTrue(WorldTP.plugin.worldSpawns.isEmpty());
		assertTrue(run(op(), "/worldtp world").contains("No spawn is set for world."));
		// onDisable must leave the unreadable file as it was.
		server.stop();
		assertEquals("world: [unclosed", Files.readString(file("locations.yml")));
	}

	@Test
	void infoShowsAuthorsVersionAndHelpHint() throws Exception {
		String out = run(op(), "/worldtp");
		assertTrue(out.contains("Developed by: §7[Quaremex]") && out.contains("Version: §71.0.0") && out.endsWith("§b/worldtp help §7for the commands."), out);
	}

	@Test
	void listNamesLoadedWorlds() throws Exception {
		assertEquals("[Alex] §6Loaded worlds:\n[Alex] §aworld, world_nether, world_the_end", run(player("Alex", "worldtp.list"), "/worldtp list"));
	}

	@Test
	void setspawnStoresPlayersLocation() throws Exception {
		Player alex = player("Alex", "worldtp.setspawn");
		alex.teleport(at("world_nether", 70));
		assertEquals("[Alex] §aYou have set the spawn of world_nether.", run(alex, "/worldtp setspawn"));
		assertEquals("world_nether 5.0 70.0 5.0", WorldTP.plugin.worldSpawns.get("world_nether").toString());
	}

	@Test
	void teleportToSavedSpawnNeedsWorldPermission() throws Exception {
		WorldTP.plugin.worldSpawns.put("world_nether", at("world_nether", 64));
		Player op = op();
		assertEquals("[Steve] §aWelcome to world_nether!\nSteve teleported to world_nether 5.0 64.0 5.0", run(op, "/worldtp world_nether"));
		// Alex lacks the per-world permission worldtp.wtp.world_nether.
		assertEquals("[Alex] §cYou need permission to go to world_nether.", run(player("Alex", "worldtp.wtp"), "/worldtp world_nether"));
	}

	@Test
	void teleportWithoutSavedSpawnNeedsBypass() throws Exception {
		String out = run(player("Alex", "worldtp.wtp", "worldtp.wtp.world_nether"), "/worldtp world_nether");
		assertEquals("[Alex] §cNo spawn is set for world_nether.\n[Alex] §cYou need worldtp.wtp.bypass to go to the world's own spawn.", out);
		Player bob = player("Bob", "worldtp.wtp", "worldtp.wtp.world_nether", "worldtp.wtp.bypass");
		// With the bypass, the fallback is the world's own spawn, which is 0 64 0 in the stub.
		assertTrue(run(bob, "/worldtp world_nether").endsWith("Bob teleported to world_nether 0.0 64.0 0.0"));
	}

	@Test
	void useworldspawnsGoesToWorldSpawnUnlessUnsafeOrForbidden() throws Exception {
		WorldTP.plugin.getConfig().set("useworldspawns", true);
		assertEquals("[Steve] §aWelcome to world_the_end!\nSteve teleported to world_the_end 0.0 64.0 0.0", run(op(), "/worldtp world_the_end"));
		assertEquals("[Alex] §cYou need permission to go to world_the_end.", run(player("Alex", "worldtp.wtp"), "/worldtp world_the_end"));
		// Air under the end's spawn at 0 64 0 turns the same request into a refusal.
		Bukkit.getWorld("world_the_end").setType(0, 63, 0, Material.AIR);
		assertEquals("[Steve] §cThe spawn of world_the_end is not safe.", run(op(), "/worldtp world_the_end"));
	}

	@Test
	void refusedTeleportLeavesSavedSpawnWhereItWas() throws Exception {
		WorldTP.plugin.worldSpawns.put("world", at("world", 70));
		// The stub world has air below y 70, so this saved spawn is refused for the command and
		// for the join.
		assertEquals("[Steve] §cThe spawn of world is not safe.", run(op(), "/worldtp world"));
		assertEquals("[Alex] §cThe spawn of world is not safe.", joins("Alex"));
		// The stub's add and subtract change the Location itself, so this fails if the safety
		// check moves the stored spawn rather than a copy.
		assertEquals(70, WorldTP.plugin.worldSpawns.get("world").getY());
	}

	@Test
	void reloadReadsEditedFiles() throws Exception {
		Files.writeString(file("lang.yml"), Files.readString(file("lang.yml")).replace("WorldTP reloaded.", "Edited."));
		// The stub sets no defaults, so keys left out of this config.yml read as absent after
		// reload.
		Files.writeString(file("config.yml"), "useworldspawns: true\n");
		Player op = op();
		assertEquals("[Steve] §aEdited.", run(op, "/worldtp reload"));
		assertTrue(run(op, "/worldtp world_nether").startsWith("[Steve] §aWelcome to world_nether!"));
	}

	@Test
	void helpListsCommandsWithAliases() throws Exception {
		String out = run(player("Alex"), "/worldtp help");
		assertTrue(out.startsWith("[Alex] §a-- WorldTP Commands --\n[Alex] §bWorldTP§7 - Teleport") && out.endsWith("[Alex] [wtp]"), out);
	}

	@Test
	void tabCompletionFollowsPermissionsAndPrefix() throws Exception {
		Player op = op();
		assertEquals(List.of("help", "list", "reload", "setspawn", "world", "world_nether", "world_the_end"), server.tabComplete(op, "/worldtp "));
		// The alias and an upper-case prefix still match, since the stub's StringUtil ignores
		// case.
		assertEquals(List.of("world", "world_nether", "world_the_end"), server.tabComplete(op, "/wtp WOR"));
		assertEquals(List.of("help"), server.tabComplete(player("Alex", "worldtp.list"), "/worldtp "));
	}

	@Test
	void joinSendsToConfiguredWorld() throws Exception {
		// Each setting below stays in force for the later joins of this test, so the four checks
		// depend on their order.
		assertEquals("[Alex] §cNo spawn is set for world.\n[Alex] §7Sending you to the world's own spawn.\nAlex teleported to world 0.0 64.0 0.0", joins("Alex"));
		WorldTP.plugin.worldSpawns.put("world", at("world", 64));
		assertEquals("[Bob] §aWelcome to world!\nBob teleported to world 5.0 64.0 5.0", joins("Bob"));
		WorldTP.plugin.getConfig().set("worldname", "nowhere");
		assertEquals("[Carl] §cThe worldname in config.yml is not a loaded world.", joins("Carl"));
		WorldTP.plugin.getConfig().set("spawnonjoin", false);
		assertEquals("[Dan] §7Spawn on join is off.", joins("Dan"));
	}

	@Test
	void spawnSetBeforeRestartIsUsedAfter() throws Exception {
		Player op = op();
		op.teleport(at("world_nether", 64));
		run(op, "/worldtp setspawn");
		// The spawn has to be in locations.yml by the time stop returns, since the next enable
		// reads it there.
		server.stop();
		start();
		assertTrue(run(op(), "/worldtp world_nether").endsWith("Steve teleported to world_nether 5.0 64.0 5.0"));
	}

	@Test
	void errorsAnswerWithTheirMessages() throws Exception {
		// The console passes every permission check in the stub, so this answer comes from the
		// player-only rule.
		assertEquals("[console] §cOnly players can use this command.", run(server.console, "worldtp list"));
		Player alex = player("Alex");
		assertEquals("[Alex] §cUsage: /worldtp [world|list|setspawn|reload|help]", run(alex, "/worldtp a b"));
		assertEquals("[Alex] §cUsage: /worldtp [world|list|setspawn|reload|help]", run(alex, "/worldtp nosuchword"));
		for (String line : List.of("/worldtp list", "/worldtp setspawn", "/worldtp reload", "/worldtp world")) {
			assertEquals("[Alex] §cYou do not have permission to do that.", run(alex, line));
		}
	}
}
