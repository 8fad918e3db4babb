// Stand-in for a Bukkit command sender: prints and keeps what it is sent.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommandSender {
	private final String name;
	public final Set<String> permissions = new HashSet<>();
	public final List<String> messages = new ArrayList<>();

	public CommandSender(String name) {
		this.name = name;
	}

	/**
	 * A "*" entry grants every permission here; Bukkit has no such wildcard.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains("*") || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
		messages.add(message);
	}

	public String getName() {
		return name;
	}
}
