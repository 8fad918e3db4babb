/*
 * Watches sneaking right-clicks on blocks and checks the item in the player's hand against the
 * "ids" section of the config. For configured items it compares the player's own Towny town with
 * the town they are standing in. It can cancel the click, and it reports the use through a chat
 * broadcast, the console, a per-item log file and HawkEye. The "/tag" command creates and edits
 * these item entries and saves them back to the config, which every later interaction reads
 * directly.
 */
package net.ng.gaming;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;
import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;
import com.palmergames.bukkit.towny.object.TownyUniverse;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import uk.co.oliwali.HawkEye.util.HawkEyeAPI;

public final class townyantigrief extends JavaPlugin implements Listener {


	@Override
	public void onEnable() {
		PluginDescriptionFile pdf = this.getDescription();
		String version = pdf.getVersion();

		// Writes the bundled default config only when the check finds no file, so existing
		// settings are kept.
		if (!(new File(getDataFolder() + "config.yml")).exists()) {
			saveDefaultConfig();
		}

		getLogger().info("Towny Anti-Grief" + " v" + version + "loaded");

		FileConfiguration config = getConfig();
		// Makes sure an "ids" section exists in the in-memory config, so the item lookups and
		// "/tag set" have a parent section to read; it reaches disk only on a later saveConfig.
		ConfigurationSection ids = config.getConfigurationSection("ids");
		if (ids == null) {
			ids = config.createSection("ids");
		}

		Bukkit.getPluginManager().registerEvents(this, this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String lbl,
			String[] args) {
		if (cmd.getName().equalsIgnoreCase("tag")) {

			// With no arguments, or more than four, the method ends at the final return false.
			if (args.length > 0 && args.length <= 4) { // If we have between
														// 1 and 4 arguments
				if (sender.hasPermission("tag.command")) { // If they have
															// permissions
					if (args[0].equalsIgnoreCase("reload")) {
						// A sender with "tag.command" but not "tag.reload" gets true back with no
						// message, so nothing happens and no usage text is shown.
						if (sender.hasPermission("tag.reload")) { // if it's
																	// reload
															// check reload
															// permission
							if (!(new File(getDataFolder() + "config.yml"))
									.exists()) {
								saveDefaultConfig();
							}
							this.reloadConfig();
							String prefix = getConfig().getString("prefix");
							
							
							// Only senders holding "tag.recieve" see this notice.
							Bukkit.broadcast(ChatColor.AQUA + prefix + " reloaded", "tag.recieve");
							getLogger().info("Towny Anti-Grief re-loaded");
							return true;
						} else {
							return true;
						}

					} 
					
					else if (args[0].equalsIgnoreCase("set")) {
						if (args.length != 4) {
							sender.sendMessage(ChatColor.AQUA +"/tag set <id> <option> <value>");
							return true;
						}
						if (args.length == 4) {
							String id = args[1];
							String action = args[2];
							String what = args[3];
							// An id must first be created with "/tag make"; "set" never creates
							// one.
							if (getConfig().getString("ids." + id) == null) {
								sender.sendMessage("Error - ID not found. Run /tag make " + id + " to make it");
								return true;
							}
							if (action.equalsIgnoreCase("name")) {
								getConfig().set("ids." + id + ".name", what);
								sender.sendMessage("Updated ID: " + id + " name to " + what);
								saveConfig();
								return true;
							}
								else if (action.equalsIgnoreCase("block")) {
									// Any value other than true or false, in any letter case,
									// leaves the config unchanged and shows the usage line
									// instead.
									if (what.equalsIgnoreCase("true") || what.equalsIgnoreCase("false")) {
										getConfig().set("ids." + id + ".block", Boolean.valueOf(what));
										sender.sendMessage("Updated ID: " + id + " block to " + what);
										saveConfig();
										return true;
									}
									sender.sendMessage(ChatColor.AQUA +"/tag set " + id + " block <true|false>");
									return true;
								}
					
								else if (action.equalsIgnoreCase("logname")) {
									if (what.equalsIgnoreCase("true") || what.equalsIgnoreCase("false")) {
										// This key is read by logToFile to choose whether the log
										// file is named after the item's name or its numeric id.
										getConfig().set("ids." + id + ".logName", Boolean.valueOf(what));
										sender.sendMessage("Updated ID: " + id + " logname to " + what);
										saveConfig();
										return true;
									}
									sender.sendMessage(ChatColor.AQUA +"/tag set " + id + " logname <true|false>");
									return true;
								}
								else {
									sender.sendMessage(ChatColor.AQUA +"/tag set " + id + " <name|block|logname>");
									return true;
								}
							}

						}
					else if (args[0].equalsIgnoreCase("make") && args.length == 2) {
						// Writes "src" as the action; onPlayerInteract ignores any item whose
						// action is not "src". A "make" with other than two arguments falls
						// through to the "info" check and returns false.
						getConfig().set("ids." + args[1] + ".action", "src");
						sender.sendMessage("Made ID: " + args[1]);
						saveConfig();
						return true;
					}
					
					if (args[0].equalsIgnoreCase("info")) {
						PluginDescriptionFile pdf = this.getDescription();
						String version = pdf.getVersion();
						sender.sendMessage(ChatColor.AQUA +"TownyAntiGrief Version: " + version + " by PluginAuthor");
						return true;
					} else {
						return false;
					}

				}
				// Senders without "tag.command" can still run "info"; any other first argument
				// returns false.
				if (args[0].equalsIgnoreCase("info")) {
					PluginDescriptionFile pdf = this.getDescription();
					String version = pdf.getVersion();
					sender.sendMessage(ChatColor.AQUA +"TownyAntiGrief Version: " + version + " by PluginAuthor");
					return true;
				} else {
					return false;
				}
			}

		}
		return false;
	}

	/**
	 * True when Towny reports a town name for the player's current location, false when it reports
	 * null.
	 */
	public boolean IsInTown(Player p) {
		Location loc = p.getLocation();
		String townName = TownyUniverse.getTownName(loc);
		if (townName != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gives "Broken" in place of null, so callers always get a string they can compare or print.
	 */
	public String getStandingTownName(Player p) {
		// townName = Town where the player is right now

		Location loc = p.getLocation();
		String townName = TownyUniverse.getTownName(loc);
		if (townName != null) {
			return townName;
		} else {
			return "Broken";
		}

	}

	public void logToFile(String s, int item) {
		// s = The string to log
		// item = the item id whose log file to write to

		try {

			File dataFolder = getDataFolder();
			if (!dataFolder.exists()) {
				dataFolder.mkdir();
			}
			String logFolderName = getConfig().getString("logFolderName");
			File logFolder = new File(getDataFolder() + File.separator + logFolderName);
			// The fallback is only tried when the configured folder does not yet exist. For
			// example, a logFolderName of ".." is swapped for "logs" and a warning is logged.
			if (!logFolder.exists()) {
				// Fall back to the default folder for unacceptable names
				List<String> badFolderNames = Arrays.asList("", " ", "..", ";", "<", ">", "!", "%", ".", "/");
				if (badFolderNames.contains(logFolderName)) {
					logFolder = new File(getDataFolder() + File.separator + "logs");
					getLogger().warning("Unnaceptable Log Folder... Used default 'logs'");
				}
				logFolder.mkdir();
			}
			
			
			String fileName = "";
			// The item's name is used only when it is set and logName is true. For item 35 with
			// name "wool" and logName true the file is "wool.log"; otherwise it is "35.log".
			if (getConfig().getString("ids." + item + ".name") != null && getConfig().getBoolean("ids." + item + ".logName")) {
				fileName = getConfig().getString("ids." + item + ".name");
			} 
			else {
				fileName = Integer.toString(item);
				
			}

			File saveTo = new File(logFolder, fileName + ".log");
			if (!saveTo.exists()) {
				try {
					saveTo.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Opens in append mode, so each call adds one line after earlier entries. Any
			// IOException is reported to the plugin logger.
			FileWriter fw = new FileWriter(saveTo, true);
			PrintWriter pw = new PrintWriter(fw);
			pw.println(s);
			pw.close();
		} catch (IOException ex) {
			getLogger().severe(ex.toString());
		}
	}

	/**
	 * Fills the same placeholders into up to three configured templates. It always broadcasts one
	 * of them and writes the others only if toConsole or toLog is enabled; itemId must be a
	 * numeric string because the file path goes through Integer.parseInt.
	 */
	public void logme(String prefix, String name, String myTown, String today,
			String ipOfPlayer, String itemId, String itemname, int xC, int yC,
			int zC, String inTown, Player p, Location loc) {
		

		String bM = getConfig().getString("broadcastMessage");
		bM = bM.replace("<prefix>", prefix);
		bM = bM.replace("<player>", name);
		bM = bM.replace("<town>", myTown);
		bM = bM.replace("<date>", today);
		bM = bM.replace("<ip>", ipOfPlayer);
		bM = bM.replace("<itemid>", itemId);
		bM = bM.replace("<itemname>", itemname);
		bM = bM.replace("<x>", "" + xC + "");
		bM = bM.replace("<y>", "" + yC + "");
		bM = bM.replace("<z>", "" + zC + "");
		bM = bM.replace("<othertown>", inTown);
		
		// Only the broadcast has "&" colour codes translated; the console and file texts keep them
		// as written.
		bM = ChatColor.translateAlternateColorCodes('&', bM);
		Bukkit.broadcast(bM, "tag.recieve");
		

		if (getConfig().getBoolean("toConsole")) {
			String cM = getConfig().getString("consoleMessage");
			cM = cM.replace("<prefix>", prefix);
			cM = cM.replace("<player>", name);
			cM = cM.replace("<town>", myTown);
			cM = cM.replace("<date>", today);
			cM = cM.replace("<ip>", ipOfPlayer);
			cM = cM.replace("<itemid>", itemId);
			cM = cM.replace("<itemname>", itemname);
			cM = cM.replace("<x>", "" + xC + "");
			cM = cM.replace("<y>", "" + yC + "");
			cM = cM.replace("<z>", "" + zC + "");
			cM = cM.replace("<othertown>", inTown);
			getLogger().info(cM);
		}

		if (getConfig().getBoolean("toLog")) {
			String lM = getConfig().getString("logMessage");
			lM = lM.replace("<prefix>", prefix);
			lM = lM.replace("<player>", name);
			lM = lM.replace("<town>", myTown);
			lM = lM.replace("<date>", today);
			lM = lM.replace("<ip>", ipOfPlayer);
			lM = lM.replace("<itemid>", itemId);
			lM = lM.replace("<itemname>", itemname);
			lM = lM.replace("<x>", "" + xC + "");
			lM = lM.replace("<y>", "" + yC + "");
			lM = lM.replace("<z>", "" + zC + "");
			lM = lM.replace("<othertown>", inTown);
			int item = Integer.parseInt(itemId);
			logToFile(lM,item);
		}

		if (getConfig().getBoolean("logHawkeye")) {
			if (getServer().getPluginManager().getPlugin("HawkEye") != null) {
				// Records the use under the "wrench" action with the item id as data, but only
				// when logHawkeye is on and the HawkEye plugin is loaded.
				HawkEyeAPI.addCustomEntry(this, "wrench", p, loc, itemId);
			}

			else {
				getLogger().severe("Unable to log to hawkeye..");
			}

		}
	}
	

	@EventHandler(priority = EventPriority.LOW)
	public void onPlayerInteract(PlayerInteractEvent event) {

		// Only right-clicks on a block while sneaking are examined; every other interaction passes
		// through untouched.
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (event.getPlayer().isSneaking()) {
			Player p = event.getPlayer();
			 
			Boolean logThis = false;
			// The numeric id of the held material is the key under "ids".
			Integer item = p.getItemInHand().getType().getId();
			String itemname = "";
			String cItem = item.toString();
			
			
			getLogger().info("DEBUG: " + p + item + itemname + cItem);

			// An item with no "ids" entry returns here, so the action lookup below only runs for
			// configured items.
			if (getConfig().isSet("ids." + cItem)) {
				logThis = true;
				if (getConfig().getString("ids." + cItem + ".name") != null) {
					itemname = getConfig().getString("ids." + cItem + ".name");
				}
				
				getLogger().info("DEBUG: " + p + item + itemname + cItem + logThis);
				
			}
			
			if (!logThis) { return; }
			
			// Every entry made by "/tag make" has the action "src"; entries with another action
			// are ignored.
			String action = getConfig().getString("ids." + cItem + ".action");
			if (!action.equals("src")) { return; }
 
			// Players with "tag.ignore" are neither blocked nor logged.
			if (p.hasPermission("tag.ignore")) {
				return; // They are allowed to place those
			}
			// Uses outside any town are neither blocked nor logged.
			if (IsInTown(p)) {
				String myTown = ""; // Town the player belongs to

				// The resident's town is looked up by player name; when Towny throws
				// NotRegisteredException, myTown stays empty, so the player counts as an outsider
				// in every town.
				try {
					Resident resident = TownyUniverse.getDataSource()
							.getResident(p.getName());
					Town town = resident.getTown();

					myTown = town.toString();
				} catch (NotRegisteredException e) {
					// Membership doesn't exist.
					myTown = "";
				}

				// A "FormatDate" pattern from the config overrides the default, which is a 12-hour
				// clock with an AM/PM marker followed by month/day/year.
				DateFormat dateformat = null;
				if (getConfig().getString("FormatDate") != null) {
					dateformat = new SimpleDateFormat(getConfig().getString("FormatDate"));
				} else {
					dateformat = new SimpleDateFormat("[hh:mm:ss a MM/dd/yyyy]");
				}
				
				Date today = new Date();
				String sToday = dateformat.format(today);
				String ipOfPlayer = p.getAddress().getAddress().getHostAddress();

				// These coordinates are the block the player stands on, not the block that was
				// clicked.
				Location loc = p.getLocation();

				int xC = loc.getBlockX();
				int yC = loc.getBlockY();
				int zC = loc.getBlockZ();

				String name = p.getName();
				String prefix = getConfig().getString("prefix");

				String inTown = getStandingTownName(p);
				// A player in their own town (matched ignoring case) is never blocked. Outsiders
				// are blocked only when the item's "block" flag is true, and they get the
				// colour-translated "blockMessage".
				if (!myTown.equalsIgnoreCase(inTown)) {
					if (getConfig().getBoolean("ids." + cItem + ".block")) {
						event.setCancelled(true);
						String cancelmessage = ChatColor.translateAlternateColorCodes('&', getConfig().getString("blockMessage"));
						p.sendMessage(cancelmessage);
					}
				}

				// Runs for every logged use in a town, whether or not the click was cancelled.
				logme(prefix, name, myTown, sToday, ipOfPlayer, cItem, itemname,
						xC, yC, zC, inTown, p, loc);

			}
		}
	}
	}
}
