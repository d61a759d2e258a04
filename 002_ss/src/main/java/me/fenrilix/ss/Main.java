/*
 * Spawn scrolls for a Bukkit server: right-clicking with a held item of type 339 named "spawn
 * scroll" (any case) teleports the player and uses up one of those items. The /spawnset command
 * stores the player's position under the config section "spawn", and the click handler reads it
 * back. When that section is absent, the player goes to the current world's spawn. /spawnscroll
 * creates a matching item, and both commands share one onCommand, chosen by label.
 */
package me.fenrilix.ss;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	@Override
	public void onEnable() {
		
		// Without this registration click would never receive interact events.
		getServer().getPluginManager().registerEvents(this, this);
		this.saveConfig();
		
	}

	
	@EventHandler
	public void click(PlayerInteractEvent event) {
		
		Player player = event.getPlayer();
		Action action = event.getAction();

		if((action.equals((Action.RIGHT_CLICK_AIR)))||(action.equals((Action.RIGHT_CLICK_BLOCK)))) {			
		if(player.getItemInHand().getTypeId() == 339) {
			// Unnamed items have a null display name, so this check must come before
			// equalsIgnoreCase.
			if(!(player.getItemInHand().getItemMeta().getDisplayName() == null)) {
				if(player.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase("spawn scroll")) {
			
				if(player.hasPermission("ss.scroll.use")) {
					//Warps player to the saved spawn
					if(getConfig().get("spawn") != null) {
					double x = getConfig().getDouble("spawn.x");
					double y = getConfig().getDouble("spawn.y");
					double z = getConfig().getDouble("spawn.z");
					// The world is looked up by the name that spawnset stored in spawn.w.
					World w = player.getServer().getWorld(String.valueOf(getConfig().getString("spawn.w")));
					Location loc = new Location(w,x,y,z);
					player.teleport(loc);
					player.sendMessage(ChatColor.AQUA + "Warped to set spawn!");
					// A copy with amount 1 makes removeItem take one scroll instead of the whole
					// held stack.
					ItemStack one = player.getItemInHand().clone();
					one.setAmount(1);
					player.getInventory().removeItem(one);
					}
					//Warps player to world spawn
					if(getConfig().get("spawn") == null) {
					player.teleport(player.getWorld().getSpawnLocation());
					player.sendMessage(ChatColor.AQUA + "Warped to world spawn!");
					ItemStack one = player.getItemInHand().clone();
					one.setAmount(1);
					player.getInventory().removeItem(one);
					}
					
				}
				
				if(!(player.hasPermission("ss.scroll.use"))) {
					player.sendMessage(ChatColor.RED + "You do not have permission!");
				}
			}}
			
			
			}
		
		}
		
		
	
	}
	
	
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		// For a non-player sender this returns false, so Bukkit prints the command's usage
		// message.
		if(!(sender instanceof Player)) {
			return false;
		}
		Player player = (Player) sender;
		// The type id and display name must match what click checks, or the created scroll will
		// not work.
		ItemStack scroll = new ItemStack(Material.getMaterial(339));
		ItemMeta sm = scroll.getItemMeta();
		sm.setDisplayName("Spawn Scroll");
		scroll.setItemMeta(sm);
		
	
		if(player.hasPermission("ss.cmd.givescroll")) {	
			if(commandLabel.equalsIgnoreCase("spawnscroll")) {
				if(args.length == 0) {
					
					player.getInventory().addItem(scroll);
					player.sendMessage(ChatColor.AQUA + "Spawn Scroll created for you!");
					
				}
				if(args.length > 0) {
					player.sendMessage(ChatColor.RED + "/spawnscroll");
				}
				
			}
			
			
		}
		
		
		if(!(player.hasPermission("ss.cmd.givescroll")) && commandLabel.equalsIgnoreCase("spawnscroll")) {
			player.sendMessage(ChatColor.RED + "You do not have permission!");
			
		}

		
		
		if(player.hasPermission("ss.cmd.setspawn")) {
			if(commandLabel.equalsIgnoreCase("spawnset")) {
			if(args.length == 0) {
			
				//Sets configs to whatever location the player is at.
				getConfig().set("spawn.x", player.getLocation().getX());
				saveConfig();
				getConfig().set("spawn.y", player.getLocation().getY());
				saveConfig();
				getConfig().set("spawn.z", player.getLocation().getZ());
				saveConfig();
				getConfig().set("spawn.w", player.getLocation().getWorld().getName());
				saveConfig();
				
				player.sendMessage(ChatColor.AQUA + "Scroll spawn set where you are standing!");
			}
			
		
			{
			if(args.length > 0) {
				player.sendMessage(ChatColor.RED + "/spawnset");
				}
			}
			}
		}
		
		
		if(!(player.hasPermission("ss.cmd.setspawn")) && commandLabel.equalsIgnoreCase("spawnset")) {
			player.sendMessage(ChatColor.RED + "You do not have permission!");
		}
		
			
		// Every player sender gets true, so Bukkit never shows usage to players, even after the
		// argument error replies.
		return true;
		
	}
	
	
	
	
	
}
