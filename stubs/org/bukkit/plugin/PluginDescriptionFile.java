// Stand-in for Bukkit's plugin.yml description.
package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

public class PluginDescriptionFile extends FileConfiguration {
	/**
	 * Null here without name; Bukkit rejects such a description.
	 */
	public String getName() {
		return getString("name");
	}

	public String getVersion() {
		return getString("version");
	}
}
