// Stand-in for the server API.
package org.bukkit.command;

import org.bukkit.Server;

public class CommandSender {
	protected final Server server;
	private final String name;

	public CommandSender(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	/**
	 * Prints to the server output rather than sending chat.
	 */
	public void sendMessage(String message) {
		server.out.println("[" + name + "] " + message);
	}
}
