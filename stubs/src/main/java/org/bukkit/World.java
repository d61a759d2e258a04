// Stand-in for the server API.
package org.bukkit;

public class World {
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Fixed at 0, 64, 0 in every world.
	 */
	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}
}
