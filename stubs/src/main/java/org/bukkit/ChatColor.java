// Stand-in for the server API.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), GOLD('6'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
