// Stand-in for the server API.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends CommandSender {
	public boolean op;
	public final Set<PotionEffectType> effects = new HashSet<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;

	public Player(Server server, String name) {
		super(server, name);
		location = server.getWorld("world").getSpawnLocation();
	}

	/**
	 * Every permission is granted exactly when op is set, and the argument is ignored.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}

	public ItemStack getItemInHand() {
		ItemStack item = inventory.items[inventory.held];
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	/**
	 * Keeps only the type, which never expires, unlike Bukkit's timed effects.
	 */
	public void addPotionEffect(PotionEffect effect) {
		effects.add(effect.getType());
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public boolean teleport(Location location) {
		if (!Thread.holdsLock(server)) {
			throw new IllegalStateException("Teleport off the main thread");
		}
		this.location = location;
		return true;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Server getServer() {
		return server;
	}
}
