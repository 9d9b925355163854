package netherlands.BartMiner.Inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

// Each test starts the stand-in server with the plugin, as it loads it from plugin.yml, and types
// console lines as the player would.
class InventoryTest {

	/**
	 * JUnit gives each test its own folder and removes it afterwards.
	 */
	@TempDir
	Path dir;
	/**
	 * Points at the folder of the latest start, so saved reads what that run left on disk.
	 */
	Path server;

	// A new server folder, whose config.yml holds config unless it is null; returns what was printed.
	String start(String config, String... lines) throws Exception{
		// A fresh subfolder per call keeps the config of an earlier start in the same test from
		// leaking into the next one.
		server = Files.createTempDirectory(dir, "server");
		if(config != null){
			Files.createDirectories(server.resolve("plugins/Inventory"));
			Files.writeString(server.resolve("plugins/Inventory/config.yml"), config);
		}
		// Player.sendMessage prints to System.out, so swapping the stream is how replies and click
		// results are captured.
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try{
			Server bukkit = new Server(server.toFile());
			// Loads the plugin from the build output together with its plugin.yml, so the classes
			// must be compiled before these tests run.
			bukkit.load(new File("target/classes"));
			for(String line : lines){
				bukkit.console(line);
			}
		}finally{
			// Restored in finally, so a failing load or line does not leave later output captured.
			System.setOut(console);
		}
		// Decoded as UTF-8 to match the PrintStream, which keeps the '§' colour marks intact.
		return out.toString("UTF-8");
	}

	String run(String... lines) throws Exception{
		return start(null, lines);
	}

	Object saved(String key) throws Exception{
		Map<String, Object> config = new Yaml().load(Files.readString(server.resolve("plugins/Inventory/config.yml")));
		return config.get(key);
	}

	@Test
	void startWritesTheDefaultConfig() throws Exception{
		run();
		assertEquals(true, saved("permissions"));
		assertEquals(List.of(), saved("worlds"));
	}

	@Test
	void startKeepsTheUsersValuesAndAddsMissingKeys() throws Exception{
		start("worlds: [nether]\npermissions: false\n");
		assertEquals(List.of("nether"), saved("worlds"));
		assertEquals(false, saved("permissions"));
		// The key was never given, so its value must come from the plugin's bundled defaults.
		assertEquals(7, saved("maincolor"));
	}

	@Test
	void clickIsCancelledOnlyInListedWorlds() throws Exception{
		// The player starts in "world", which is listed, so the click is cancelled; after moving
		// to nether it is allowed.
		assertEquals("click cancelled\nclick allowed\n", start("worlds: [world]\n", "click", "world nether", "click"));
	}

	@Test
	void clickNeedsTheRightThatPermissionsNames() throws Exception{
		assertEquals("click allowed\n", start("worlds: [world]\n", "perm inventory.move", "click"));
		assertEquals("click allowed\n", start("worlds: [world]\n", "perm inventory.admin", "click"));
		assertEquals("click cancelled\nclick allowed\n", start("worlds: [world]\npermissions: false\n", "perm inventory.move", "click", "op", "click"));
		assertEquals("#Error check console\n[Inventory] Invalid: 'permissions: maybe'\nclick allowed\n", start("worlds: [world]\npermissions: maybe\n", "click"));
	}

	@Test
	void bareCommandShowsUsageUnderEitherLabel() throws Exception{
		// "/friend" only reaches the plugin if plugin.yml declares it as an alias.
		assertEquals("§cCorrect usage: /inventory <help:info:addworld:getworlds:removeworld>\n§cCorrect usage: /friend <help:info:addworld:getworlds:removeworld>\n", run("/inventory", "/friend"));
	}

	@Test
	void helpIsFramedAndNotFollowedByUsage() throws Exception{
		String out = run("/inventory help");
		assertTrue(out.startsWith("§6§l-- §r§4§o/inventory help§6§l --\n§7/inventory - Main command\n"));
		assertTrue(out.endsWith("§7/inventory getworlds - Get all the worlds from config.\n§6§l-----------------\n"));
	}

	@Test
	void infoNamesTheAuthor() throws Exception{
		assertTrue(run("/inventory info").contains("§7This plugin was programmed by:\n§6§o§lExampleDev\n"));
	}

	@Test
	void addworldAddsTheCurrentOrNamedWorldAndSaves() throws Exception{
		String out = run("perm inventory.addworld", "/inventory addworld", "/inventory addworld nether");
		assertTrue(out.contains("§7World added.") && out.contains("§7World §enether§7 added."));
		assertEquals(List.of("world", "nether"), saved("worlds"));
	}

	@Test
	void addworldRefusesWithoutRightListedNamesAndMoreArguments() throws Exception{
		assertTrue(run("/inventory addworld").contains("You dont have permission for this command. §4inventory.addworld"));
		String out = start("worlds: [world, nether]\n", "perm inventory.admin", "/inventory addworld", "/inventory addworld nether", "/inventory addworld a b");
		// Splitting yields one more piece than there are matches, because later output follows
		// each match. Here the current world and nether are each refused, giving 2.
		assertEquals(2, out.split("Already on list.").length - 1);
		assertTrue(out.contains("Command not found."));
		assertEquals(List.of("world", "nether"), saved("worlds"));
	}

	@Test
	void getworldsListsTheConfigWorlds() throws Exception{
		assertTrue(start("worlds: [a, b]\n", "/inventory getworlds").contains("§7Worlds in config: [a, b]\n"));
	}

	@Test
	void removeworldRemovesTheCurrentOrNamedWorldAndSaves() throws Exception{
		String out = start("worlds: [world, a, b]\n", "perm inventory.removeworld", "/inventory removeworld", "/inventory removeworld a");
		assertTrue(out.contains("§7World removed.") && out.contains("§7World §ea§7 removed."));
		assertEquals(List.of("b"), saved("worlds"));
	}

	@Test
	void removeworldRefusesWithoutRightUnlistedNamesAndMoreArguments() throws Exception{
		assertTrue(run("/inventory removeworld").contains("You dont have permission for this command. §4inventory.removeworld"));
		String out = run("perm inventory.admin", "/inventory removeworld", "/inventory removeworld a", "/inventory removeworld a b");
		// No worlds are listed by default, so both the current world and "a" are refused.
		assertEquals(2, out.split("Not on list.").length - 1);
		assertTrue(out.contains("Invalid arguments."));
	}

	@Test
	void unknownSubcommandIsNotFound() throws Exception{
		assertTrue(run("/inventory foo").contains("§7Command not found.\n"));
	}

	// The stand-in's console types as the player, so the server console is called as a server would.
	@Test
	void commandFromTheServerConsoleIsRefused() throws Exception{
		Inventory plugin = new Inventory();
		// init alone gives the plugin a server and data folder without enabling it.
		plugin.init(new Server(dir.toFile()), dir.toFile());
		List<String> replies = new ArrayList<String>();
		// CommandSender has a single method, so a list's add can serve as a sender that records
		// replies. True means the server would print no usage line.
		assertTrue(plugin.onCommand(replies::add, new Command(), "inventory", new String[]{"getworlds"}));
		assertEquals(List.of("§cOnly a player can use this command."), replies);
	}
}
