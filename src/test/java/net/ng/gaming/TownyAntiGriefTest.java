package net.ng.gaming;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TownyAntiGriefTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;

	@Before
	public void start() throws Exception {
		server = Server.start(folder.getRoot());
		server.run("town Oakvale 0,0 alice");
	}

	@Test
	public void enablingWritesConfig() {
		assertTrue(new File(folder.getRoot(), "TownyAntiGrief/config.yml").exists());
	}
}
