// Stand-in for HawkEye's API: keeps and prints each entry where HawkEye would write it to its database.
package uk.co.oliwali.HawkEye.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class HawkEyeAPI {
	public static final List<String> entries = new ArrayList<>();

	public static void addCustomEntry(JavaPlugin plugin, String action, Player player, Location loc, String data) {
		String entry = player.getName() + " " + action + "-" + data + " at " + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
		entries.add(entry);
		System.out.println("[HawkEye] " + entry);
	}
}
