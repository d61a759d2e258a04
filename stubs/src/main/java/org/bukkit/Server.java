// Stand-in for the game server (see README): loads one plug-in jar, then reads console lines.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final PrintStream out;
	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private JavaPlugin plugin;
	private Map<?, ?> commands;

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		server.load(new File(args[0]));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			server.console(in.nextLine());
		}
	}

	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		commands = (Map<?, ?>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Any name yields a world, made on first use, where Bukkit returns null for a world that is
	 * not loaded.
	 */
	public World getWorld(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	/**
	 * Synchronized on the server, whose lock these stubs treat as the main thread, so
	 * Player.teleport accepts calls made from console lines and from BukkitScheduler.runTask.
	 */
	public synchronized void console(String line) {
		if (line.isBlank()) {
			return;
		}
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].startsWith("/")) {
				command(new CommandSender(this, "console"), words, 0);
				return;
			}
			Player player = players.computeIfAbsent(words[0], name -> new Player(this, name));
			PlayerInventory inventory = player.getInventory();
			switch (words[1]) {
				case "op" -> player.op = true;
				case "give" -> {
					ItemStack stack = new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3]));
					if (words.length > 4) {
						ItemMeta meta = stack.getItemMeta();
						meta.setDisplayName(line.trim().split("\\s+", 5)[4]);
						stack.setItemMeta(meta);
					}
					inventory.addItem(stack);
				}
				case "hold" -> inventory.held = Integer.parseInt(words[2]);
				case "goto" -> player.teleport(new Location(getWorld(words[2]), Double.parseDouble(words[3]),
						Double.parseDouble(words[4]), Double.parseDouble(words[5])));
				case "click" -> pluginManager.callEvent(new PlayerInteractEvent(player, Action.valueOf(words[2])));
				case "status" -> {
					List<String> items = new ArrayList<>();
					for (int i = 0; i < inventory.items.length; i++) {
						if (inventory.items[i] != null) {
							items.add(i + " " + inventory.items[i]);
						}
					}
					Location at = player.getLocation();
					out.println(words[0] + " at " + at.getWorld().getName() + " " + at.getX() + " " + at.getY() + " " + at.getZ()
							+ ", holding " + inventory.held + ", inventory " + items + ", effects " + player.effects);
				}
				default -> command(player, words, 1);
			}
		} catch (Exception e) {
			e.printStackTrace(out);
		}
	}

	/**
	 * The onCommand result is ignored, where Bukkit sends the plugin.yml usage on false; aliases
	 * and command permissions are not applied either.
	 */
	private void command(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		if (words[at].startsWith("/") && commands.containsKey(label.toLowerCase())) {
			plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, at + 1, words.length));
		} else {
			sender.sendMessage("Unknown command: " + words[at]);
		}
	}
}
