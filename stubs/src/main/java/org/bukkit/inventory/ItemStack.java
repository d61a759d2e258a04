// Stand-in for the server API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private String displayName;
	int amount;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	/**
	 * Returns a meta even for AIR, where Bukkit returns null; only the display name is kept.
	 */
	public ItemMeta getItemMeta() {
		ItemMeta meta = new ItemMeta();
		meta.setDisplayName(displayName);
		return meta;
	}

	public void setItemMeta(ItemMeta meta) {
		displayName = meta.getDisplayName();
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.displayName = displayName;
		return copy;
	}

	public String toString() {
		return type + " " + amount + (displayName == null ? "" : " " + displayName);
	}
}
