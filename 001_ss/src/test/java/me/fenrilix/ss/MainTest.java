/*
 * Drives the plug-in compiled into target/classes through the stub Server and asserts on what it
 * prints. start may seed plugins/ss/config.yml and an empty config.rf in a temporary folder, then
 * builds a Server over the shared buffer and loads the plug-in. run resets that buffer, so it
 * returns only its own batch of output. await polls the same buffer for text that is printed
 * later, after a warm-up.
 */
package me.fenrilix.ss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	@TempDir
	Path dir;
	/**
	 * Shared by run and await, and only run resets it, so await also sees lines printed after the
	 * last run returned.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	/**
	 * A second call in the same test builds a fresh Server over the same folder, so it sees the
	 * files the first one wrote; null skips seeding.
	 */
	void start(String config) throws Exception {
		if (config != null) {
			Files.createDirectories(dir.resolve("plugins/ss"));
			Files.writeString(dir.resolve("plugins/ss/config.yml"), config);
			Files.writeString(dir.resolve("plugins/ss/config.rf"), "");
		}
		server = new Server(dir.toFile(), new PrintStream(out, true));
		server.load(Path.of("target/classes").toFile());
	}

	String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString();
	}

	void await(String text) throws Exception {
		// Polls up to 50 times at 100 ms, about five seconds, then the assertion below fails with
		// the whole output as its message.
		for (int i = 0; i < 50 && !out.toString().contains(text); i++) {
			Thread.sleep(100);
		}
		assertTrue(out.toString().contains(text), out.toString());
	}

	String config() throws Exception {
		return Files.readString(dir.resolve("plugins/ss/config.yml"));
	}

	@Test
	void enableWritesDefaultsOnceAndKeepsEdits() throws Exception {
		start(null);
		assertEquals("warmuptime: 5\ncooldowntime: 5\n", config());
		start("warmuptime: 2\ncooldowntime: 3\n");
		assertEquals("warmuptime: 2\ncooldowntime: 3\n", config());
	}

	@Test
	void spawnScrollAndSpawnSet() throws Exception {
		start(null);
		assertEquals("[bob] §cYou do not have permission!\n[bob] §cYou do not have permission!\n",
				run("bob /spawnscroll", "bob /spawnset"));
		assertEquals("", run("/spawnscroll", "/spawnset"));
		assertEquals("[alice] §c/spawnscroll\n[alice] §c/spawnset\n", run("alice op", "alice /spawnscroll 1", "alice /spawnset 1"));
		assertTrue(run("alice /spawnscroll", "alice /spawnscroll", "alice status").contains("inventory [0 PAPER 2 Spawn Scroll]"));
		run("alice goto world_nether 10 70 -5", "alice /spawnset");
		assertTrue(config().endsWith("spawn:\n  x: 10.0\n  y: 70.0\n  z: -5.0\n  w: world_nether\n"));
	}

	@Test
	void scrollWarpsToSavedSpawnTakingOneThenCoolsDown() throws Exception {
		start("warmuptime: 1\ncooldowntime: 2\nspawn: {x: 10, y: 70, z: -5, w: world_nether}\n");
		run("alice op", "alice give PAPER 3 Spawn Scroll");
		// The second click comes during the 1-second warm-up and is refused; a block click counts
		// the same as an air click.
		assertEquals("[alice] §6Warming up...\n[alice] §cAlready warming up!\n",
				run("alice click RIGHT_CLICK_AIR", "alice click RIGHT_CLICK_BLOCK"));
		await("Warped to set spawn!");
		assertEquals("alice at world_nether 10.0 70.0 -5.0, holding 0, inventory [0 PAPER 2 Spawn Scroll], effects []\n", run("alice status"));
		assertEquals("[alice] §cStill cooling down!\n", run("alice give PAPER 1 Spawn Scroll", "alice click RIGHT_CLICK_AIR"));
	}

	@Test
	void switchedItemStopsTheWarpWithoutCooldown() throws Exception {
		start("warmuptime: 1\ncooldowntime: 5\n");
		run("alice op", "alice give PAPER 2 Spawn Scroll", "alice goto world 9 64 9", "alice click RIGHT_CLICK_AIR", "alice hold 1");
		await("Cannot warp without scroll in hand!");
		assertEquals("alice at world 9.0 64.0 9.0, holding 1, inventory [0 PAPER 2 Spawn Scroll], effects []\n", run("alice status"));
		// With cooldowntime 5 this click would be refused if the cancelled warp had started a
		// cooldown; with no spawn saved, it lands at the world spawn 0 64 0.
		run("alice hold 0", "alice click RIGHT_CLICK_AIR");
		await("Warped to world spawn!");
		assertEquals("alice at world 0.0 64.0 0.0, holding 0, inventory [0 PAPER 1 Spawn Scroll], effects []\n", run("alice status"));
	}

	@Test
	void clicksThatDoNothing() throws Exception {
		start(null);
		// The unnamed PAPER cannot stack with the named one, so it takes slot 1, which is the slot
		// the last line holds.
		run("alice give PAPER 1 Spawn Scroll", "alice give PAPER 1");
		assertEquals("[alice] §cYou do not have permission!\n", run("alice click RIGHT_CLICK_AIR"));
		assertEquals("", run("alice op", "alice click LEFT_CLICK_AIR", "alice hold 1", "alice click RIGHT_CLICK_AIR"));
	}
}
