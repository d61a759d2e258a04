/*
 * Spawn scrolls: a permitted player right-clicks a paper item named "spawn scroll", gets nausea,
 * waits a configured number of seconds on a background thread, then is teleported and loses one
 * scroll. The warp goes to a stored point, or to the world spawn if none is set. Two shared static
 * lists gate use: a player is in wu while warming up and in cd while cooling down, and each
 * background task removes its own entry after sleeping. The warmup task hands teleport back to the
 * server scheduler, which then starts the cooldown task. Commands give out scrolls and store the
 * spawn point in the plugin config.
 */
package me.fenrilix.ss;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Players currently warming up; the list is synchronized because background threads remove
	 * entries while the event handler reads and adds them.
	 */
	public static List<Player> wu = Collections.synchronizedList(new ArrayList<Player>());
	/**
	 * Players cooling down after a warp; click refuses anyone listed here until the cooldown
	 * thread removes them.
	 */
	public static List<Player> cd = Collections.synchronizedList(new ArrayList<Player>());
	warmup warmupTask = new warmup();
	cooldown cooldownTask = new cooldown();

	public void onEnable() {
		this.getServer().getPluginManager().registerEvents(this, this);
			try {
				// Saving first writes the config file, creating the data folder, so setup can
				// create its marker file inside it; saving again afterwards keeps any defaults
				// setup added.
				this.saveConfig();
				setup(this.getConfig());
				this.saveConfig();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	// The marker file records that the default times were already written once
	public void setup(FileConfiguration config) throws IOException {
		File file = new File(getDataFolder(), "config.rf");
		if (!(file.exists())) {
			// Both defaults are 5 seconds; since they are written only while the marker is absent,
			// values edited later survive restarts.
			config.set("warmuptime", 5);
			config.set("cooldowntime", 5);
			file.createNewFile();
		}
	}
	
	@EventHandler
	public void click(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		Action action = event.getAction();
		if (action.equals(Action.RIGHT_CLICK_AIR) || action.equals(Action.RIGHT_CLICK_BLOCK)) {
			// 339 is the legacy item id of paper, used as the scroll
			if (player.getItemInHand().getTypeId() == 339) {
				// Items without a custom name return null here, so this guards the compare below;
				// the name match ignores case.
				if (player.getItemInHand().getItemMeta().getDisplayName() != null) {
					if (player.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase("spawn scroll")) {
						if (player.hasPermission("ss.scroll.use")) {
							if (!(cd.contains(player))) {
								if (!(wu.contains(player))) {
									// 99999 ticks keeps the nausea running until teleport removes
									// it at the end of the warmup.
									player.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 99999, 100));
									wu.add(player);
									// A fresh task per click gives each thread its own player and
									// time; the field only points at the latest one.
									warmupTask = new warmup();
									warmupTask.setPlayer(player);
									warmupTask.setTime(getConfig().getInt("warmuptime"));
									Thread t = new Thread(warmupTask);
									t.start();
									player.sendMessage(ChatColor.GOLD + "Warming up...");
								} else if ((wu.contains(player))) {
									player.sendMessage(ChatColor.RED + "Already warming up!");
								}
							} else if ((cd.contains(player))) {
								player.sendMessage(ChatColor.RED + "Still cooling down!");
							}
						} 
						// Checked on its own so a player without the permission is told so
						// whatever their warmup or cooldown state.
						if (!(player.hasPermission("ss.scroll.use"))) {
							player.sendMessage(ChatColor.RED + "You do not have permission!");
						}
					}
				}
			}
		}
	}
	
	/**
	 * Called on the main thread after the warmup. It checks the held item again because the player
	 * may have switched items meanwhile; without the scroll, nothing is used up, no cooldown
	 * starts, and only the nausea is cleared.
	 */
	public void teleport(Player player) {
		if (player.getItemInHand().getTypeId() == 339) {
			if (player.getItemInHand().getItemMeta().getDisplayName() != null) {
				if (player.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase("spawn scroll")) {
					// The spawn section exists once spawnset has run; its world is looked up by
					// the saved name.
					if ((getConfig().get("spawn") != null)) {
						double x = getConfig().getDouble("spawn.x");
						double y = getConfig().getDouble("spawn.y");
						double z = getConfig().getDouble("spawn.z");
						World w = player.getServer().getWorld(String.valueOf(getConfig().getString("spawn.w")));
						Location loc = new Location(w, x, y, z);
						player.teleport(loc);
						player.sendMessage(ChatColor.AQUA + "Warped to set spawn!");
						// Removing a one-item copy takes a single matching scroll, so a stack of 3
						// becomes 2.
						ItemStack one = player.getItemInHand().clone();
						one.setAmount(1);
						player.getInventory().removeItem(one);
					}
					// Only one of the two branches runs, since teleporting does not change the
					// config.
					if ((getConfig().get("spawn") == null)) {
						player.teleport(player.getWorld().getSpawnLocation());
						player.sendMessage(ChatColor.AQUA + "Warped to world spawn!");
						ItemStack one = player.getItemInHand().clone();
						one.setAmount(1);
						player.getInventory().removeItem(one);
					}
					// Cooldown starts only after a warp; with cooldowntime 5 the player is blocked
					// for about 5 seconds.
					cd.add(player);
					cooldownTask = new cooldown();
					cooldownTask.setPlayer(player);
					cooldownTask.setTime(getConfig().getInt("cooldowntime"));
					Thread t = new Thread(cooldownTask);
					t.start();
				} else {
					player.sendMessage(ChatColor.RED + "Cannot warp without scroll in hand!");
				}
			} else {
				player.sendMessage(ChatColor.RED + "Cannot warp without scroll in hand!");
			}
		} else {
			player.sendMessage(ChatColor.RED + "Cannot warp without scroll in hand!");
		}
		// Reached on every path, so the warmup nausea ends even when the warp is refused.
		player.removePotionEffect(PotionEffectType.CONFUSION);
	}
	
	/**
	 * Non-player senders get false. Each command is matched by label; with the permission, only
	 * the bare command acts, and any argument just shows the usage.
	 */
	public boolean onCommand(CommandSender sender, Command command,
			String commandLabel, String[] args) {
		if (!(sender instanceof Player)) {
			return false;
		}
		Player player = (Player) sender;
		// The name set here is compared ignoring case in click and teleport, so these scrolls pass
		// both checks.
		ItemStack scroll = new ItemStack(Material.getMaterial(339));
		ItemMeta sm = scroll.getItemMeta();
		sm.setDisplayName("Spawn Scroll");
		scroll.setItemMeta(sm);
		if ((player.hasPermission("ss.cmd.givescroll")) && (commandLabel.equalsIgnoreCase("spawnscroll"))) {
			if (args.length == 0) {
				player.getInventory().addItem(scroll);
				player.sendMessage(ChatColor.AQUA + "Spawn Scroll created for you!");
			}
			if (args.length > 0) {
				player.sendMessage(ChatColor.RED + "/spawnscroll");
			}
		}
		if (commandLabel.equalsIgnoreCase("spawnscroll") && !(player.hasPermission("ss.cmd.givescroll"))) {
			player.sendMessage(ChatColor.RED + "You do not have permission!");
		}
		if ((player.hasPermission("ss.cmd.setspawn")) && (commandLabel.equalsIgnoreCase("spawnset"))) {
			if (args.length == 0) {
				// Coordinates and world name go under spawn, which teleport reads back.
				getConfig().set("spawn.x", player.getLocation().getX());
				this.saveConfig();
				getConfig().set("spawn.y", player.getLocation().getY());
				this.saveConfig();
				getConfig().set("spawn.z", player.getLocation().getZ());
				this.saveConfig();
				getConfig().set("spawn.w", player.getLocation().getWorld().getName());
				this.saveConfig();
				player.sendMessage(ChatColor.AQUA + "Scroll spawn set where you are standing!");
			}
			if (args.length > 0) {
				player.sendMessage(ChatColor.RED + "/spawnset");
			}
		}
		if (commandLabel.equalsIgnoreCase("spawnset") && !(player.hasPermission("ss.cmd.setspawn"))) {
			player.sendMessage(ChatColor.RED + "You do not have permission!");
		}
		return true;
	}
	
	/**
	 * Sleeps t seconds (t of 5 sleeps 5000 ms), clears the player's warmup entry, then schedules
	 * teleport on the main server thread.
	 */
	public class warmup implements Runnable {
		Player player;
		int t;
		
		public void setPlayer(Player p) {
			player = p;
		}
		
		public void setTime(int time) {
			t = time;
		}
		
		public void run() {
			try {
				Thread.sleep(t * 1000);
				wu.remove(player);
				getServer().getScheduler().runTask(Main.this, () -> teleport(player));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same pattern as warmup, but after sleeping it only removes the player from cd, allowing
	 * scroll use again.
	 */
	public class cooldown implements Runnable {
		Player player;
		int t;
		
		public void setPlayer(Player p) {
			player = p;
		}
		
		public void setTime(int time) {
			t = time;
		}
		
		public void run() {
			try {
				Thread.sleep(t * 1000);
				cd.remove(player);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
