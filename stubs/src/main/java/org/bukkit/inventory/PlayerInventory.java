// Stand-in for the server API.
package org.bukkit.inventory;

import java.util.Objects;

public class PlayerInventory {
	public final ItemStack[] items = new ItemStack[36];
	public int held;

	/** Stacks onto like items (same material and name) up to 64, then fills empty slots. */
	public synchronized void addItem(ItemStack stack) {
		String name = stack.getItemMeta().getDisplayName();
		int left = stack.amount;
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < items.length && left > 0; i++) {
				if (pass == 1 && items[i] == null) {
					items[i] = new ItemStack(stack.getType(), 0);
					items[i].setItemMeta(stack.getItemMeta());
				}
				if (items[i] != null && items[i].getType() == stack.getType()
						&& Objects.equals(items[i].getItemMeta().getDisplayName(), name)) {
					int put = Math.min(left, 64 - items[i].amount);
					items[i].amount += put;
					left -= put;
				}
			}
		}
	}

	/** Takes the stack's amount of like items, first slots first. */
	public synchronized void removeItem(ItemStack stack) {
		int left = stack.amount;
		for (int i = 0; i < items.length && left > 0; i++) {
			if (items[i] != null && items[i].getType() == stack.getType()
					&& Objects.equals(items[i].getItemMeta().getDisplayName(), stack.getItemMeta().getDisplayName())) {
				int take = Math.min(left, items[i].amount);
				items[i].amount -= take;
				left -= take;
				if (items[i].amount == 0) {
					items[i] = null;
				}
			}
		}
	}
}
