// Stand-in for Bukkit's chat colours.
package org.bukkit;

public final class ChatColor {
	public static final String AQUA = "\u00a7b";

	/**
	 * Unlike Bukkit, upper-case code letters are not lowered.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9A-FK-ORa-fk-or])", "\u00a7");
	}
}
