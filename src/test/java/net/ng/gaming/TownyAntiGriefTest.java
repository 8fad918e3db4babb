/*
 * Drives the TownyAntiGrief plugin through the stub server's text lines and checks which clicks it
 * cancels and what it prints, writes and logs. Before each test a new server in a temporary folder
 * enables the plugin and places the town Oakvale on town block 0,0 with the resident alice.
 */
package net.ng.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.co.oliwali.HawkEye.util.HawkEyeAPI;

public class TownyAntiGriefTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;

	@Before
	public void start() throws Exception {
		server = Server.start(folder.getRoot());
		// The town maps are static, so they outlive each test. Block 0,0 spans x and z from 0 to
		// 15, so 5,64,5 lies in Oakvale and 40,64,40 (block 2,2) does not.
		server.run("town Oakvale 0,0 alice");
	}

	@Test
	public void enablingWritesConfig() {
		assertTrue(new File(folder.getRoot(), "TownyAntiGrief/config.yml").exists());
	}

	@Test
	public void commandsSetMakeReloadInfo() throws Exception {
		server.run("tag set 35 name Wool");
		server.run("tag make 35");
		server.run("tag set 35 block maybe");
		server.run("tag set 35 block true");
		server.run("tag reload");
		assertTrue(server.run("click bob 35 5 64 5").isCancelled());
		List<String> console = server.console.messages;
		// The set before make and the block value maybe are expected to give the two messages
		// below.
		assertTrue(console.contains("Error - ID not found. Run /tag make 35 to make it"));
		assertTrue(console.contains(ChatColor.AQUA + "/tag set 35 block <true|false>"));
		assertTrue(console.contains(ChatColor.AQUA + "[TAG] reloaded"));
		Player bob = server.players.get("bob");
		// bob came from the click line, so he has no permissions.
		server.dispatchCommand(bob, "tag info");
		server.dispatchCommand(bob, "tag reload");
		assertTrue(bob.messages.contains(ChatColor.AQUA + "TownyAntiGrief Version: 1.0 by PluginAuthor"));
		assertTrue(bob.messages.contains("/tag <reload|set|make|info>"));
	}

	@Test
	public void outsiderClickIsBlockedAndLogged() throws Exception {
		server.getPluginManager().getPlugin("TownyAntiGrief").getConfig().set("logHawkeye", true);
		assertTrue(server.run("click bob 259 5 64 5").isCancelled());
		assertEquals(1, server.players.get("bob").messages.size());
		// The console is new for each server, so its list holds only messages from since this
		// server started.
		assertTrue(server.console.messages.get(0).contains("bob"));
		assertTrue(Files.readAllLines(new File(folder.getRoot(), "TownyAntiGrief/logs/259.log").toPath()).get(0).contains("bob"));
		assertTrue(HawkEyeAPI.entries.contains("bob wrench-259 at 5,64,5"));
	}

	@Test
	public void residentIsAnnouncedOthersPassSilently() throws Exception {
		assertFalse(server.run("click alice 259 5 64 5").isCancelled());
		assertEquals(1, server.console.messages.size());
		assertFalse(server.run("click bob 259 40 64 40").isCancelled());
		assertFalse(server.run("click bob 3 5 64 5").isCancelled());
		assertEquals(1, server.console.messages.size());
	}
}
