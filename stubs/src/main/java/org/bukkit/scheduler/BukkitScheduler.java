// Stand-in for the server API: the server's lock stands for its main thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	public void runTask(JavaPlugin plugin, Runnable task) {
		synchronized (plugin.getServer()) {
			task.run();
		}
	}
}
