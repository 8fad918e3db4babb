// Stand-in for a Bukkit player, moved by the stand-in server's "click" line.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {
	private final InetSocketAddress address = new InetSocketAddress("127.0.0.1", 25565);
	public Location location;
	public ItemStack itemInHand;
	public boolean sneaking;

	public Player(String name) {
		super(name);
	}

	/**
	 * Every player here reports one fixed address, not its connection's.
	 */
	public InetSocketAddress getAddress() {
		return address;
	}

	public Location getLocation() {
		return location;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public boolean isSneaking() {
		return sneaking;
	}
}
