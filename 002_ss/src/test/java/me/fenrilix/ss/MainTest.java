/*
 * Loads the plug-in from target/classes into a fresh stub Server before each test, in a temporary
 * folder with no config.yml, and asserts on the output that run collects after resetting the
 * buffer. Here a right click with a named scroll warps at once, with no warm-up message, and takes
 * one scroll. Once /spawnset has saved a spawn, the scroll goes there instead of to the world
 * spawn.
 */
package me.fenrilix.ss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	@TempDir
	File dir;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		server = new Server(dir, new PrintStream(out, true));
		server.load(new File("target/classes"));
	}

	String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString();
	}

	@Test
	void commands() {
		assertEquals("", run("/spawnscroll", "/spawnset"));
		assertEquals("[bob] §cYou do not have permission!\n[bob] §cYou do not have permission!\n",
				run("bob /spawnscroll", "bob /spawnset"));
		// The split drops the two lines that come before the status line and keeps the status line
		// alone.
		assertEquals("alice at world 0.0 64.0 0.0, holding 0, inventory [0 PAPER 2 Spawn Scroll], effects []\n",
				run("alice op", "alice /spawnscroll", "alice /spawnscroll", "alice status").split("\n", 3)[2]);
	}

	@Test
	void scrollWarpsAtOnceTakingOne() {
		run("alice give PAPER 2 Spawn Scroll", "alice give PAPER 1", "alice goto world 9 64 9");
		assertEquals("[alice] §cYou do not have permission!\n", run("alice click RIGHT_CLICK_AIR"));
		assertEquals("", run("alice op", "alice click LEFT_CLICK_AIR", "alice hold 1", "alice click RIGHT_CLICK_AIR"));
		run("alice hold 0", "alice click RIGHT_CLICK_AIR");
		// One scroll is used, and the unnamed paper in slot 1 is left alone.
		assertEquals("alice at world 0.0 64.0 0.0, holding 0, inventory [0 PAPER 1 Spawn Scroll, 1 PAPER 1], effects []\n", run("alice status"));
		run("alice give PAPER 3 Spawn Scroll", "alice goto world_nether 10 70 -5", "alice /spawnset", "alice goto world 1 2 3",
				"alice click RIGHT_CLICK_AIR");
		// The saved nether spawn wins over the world the player is in.
		assertEquals("alice at world_nether 10.0 70.0 -5.0, holding 0, inventory [0 PAPER 3 Spawn Scroll, 1 PAPER 1], effects []\n", run("alice status"));
	}
}
