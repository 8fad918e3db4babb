// Stand-in for Bukkit's configuration section.
package org.bukkit.configuration;

/**
 * Bukkit's interface declares getters and setters; this one declares none.
 */
public interface ConfigurationSection {
}
