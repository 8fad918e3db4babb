// Stand-in for a Bukkit server, and the start: enables the plugin, then runs each console line.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;
import com.palmergames.bukkit.towny.object.TownyUniverse;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final File pluginsFolder;
	public final CommandSender console = new CommandSender("CONSOLE");
	public final Map<String, Player> players = new HashMap<>();

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		console.permissions.add("*");
		// Each new server replaces this static, while Bukkit.setServer throws once a server is
		// set.
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public int broadcast(String message, String permission) {
		int count = 0;
		for (CommandSender sender : players.values()) {
			if (sender.hasPermission(permission)) {
				sender.sendMessage(message);
				count++;
			}
		}
		console.sendMessage(message);
		return count + 1;
	}

	public JavaPlugin enable(PluginDescriptionFile description) throws Exception {
		String main = description.getString("main");
		// A description without main gets a bare JavaPlugin here, while Bukkit rejects a
		// plugin.yml with no main.
		JavaPlugin plugin = main == null ? new JavaPlugin() : (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
		plugin.initialize(description, new File(pluginsFolder, description.getName()));
		pluginManager.plugins.put(description.getName(), plugin);
		plugin.onEnable();
		return plugin;
	}

	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		for (JavaPlugin plugin : pluginManager.plugins.values()) {
			// Commands are found only by name in each plugin.yml, so aliases and the command's
			// permission are not checked, unlike Bukkit.
			String usage = plugin.getDescription().getString("commands." + words[0] + ".usage");
			if (usage != null) {
				if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
					sender.sendMessage(usage.replace("<command>", words[0]));
				}
				return;
			}
		}
	}

	public PlayerInteractEvent run(String line) throws ReflectiveOperationException {
		String[] words = line.split(" ");
		if (words[0].equals("town")) {
			Town town = new Town(words[1]);
			TownyUniverse.townBlocks.put(words[2], town);
			for (int i = 3; i < words.length; i++) {
				TownyUniverse.residents.put(words[i], new Resident(town));
			}
		} else if (words[0].equals("click")) {
			Player player = players.computeIfAbsent(words[1], Player::new);
			player.sneaking = true;
			player.itemInHand = new ItemStack(new Material(Integer.parseInt(words[2])));
			player.location = new Location(Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
			PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK);
			pluginManager.callEvent(event);
			System.out.println(event.isCancelled() ? "(cancelled)" : "(allowed)");
			return event;
		} else {
			dispatchCommand(console, line);
		}
		return null;
	}

	public static Server start(File pluginsFolder) throws Exception {
		Server server = new Server(pluginsFolder);
		PluginDescriptionFile hawkEye = new PluginDescriptionFile();
		hawkEye.set("name", "HawkEye");
		server.enable(hawkEye);
		PluginDescriptionFile description = new PluginDescriptionFile();
		description.load(new File(Server.class.getResource("/plugin.yml").toURI()));
		server.enable(description);
		return server;
	}

	public static void main(String[] args) throws Exception {
		Server server = start(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			server.run(line);
		}
	}
}
