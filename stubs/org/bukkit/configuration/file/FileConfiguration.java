// Stand-in for Bukkit's YAML configuration: a section over a nested map, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration implements ConfigurationSection {
	private Map<String, Object> map = new LinkedHashMap<>();

	private Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		}
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public boolean isSet(String path) {
		return get(path) != null;
	}

	/**
	 * Setting null stores a null entry that save writes out, while Bukkit's set with null removes
	 * the key.
	 */
	public void set(String path, Object value) {
		Map<String, Object> section = map;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		section.put(keys[keys.length - 1], value);
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		if (!(value instanceof Map)) {
			return null;
		}
		FileConfiguration section = new FileConfiguration();
		section.map = (Map<String, Object>) value;
		return section;
	}

	public ConfigurationSection createSection(String path) {
		set(path, new LinkedHashMap<String, Object>());
		return getConfigurationSection(path);
	}

	public void load(File file) throws IOException {
		try (Reader in = new FileReader(file)) {
			Object loaded = new Yaml().load(in);
			map = loaded instanceof Map ? stringKeys((Map<Object, Object>) loaded) : new LinkedHashMap<String, Object>();
		}
	}

	private static Map<String, Object> stringKeys(Map<Object, Object> loaded) {
		Map<String, Object> section = new LinkedHashMap<>();
		for (Map.Entry<Object, Object> entry : loaded.entrySet()) {
			Object value = entry.getValue();
			section.put(String.valueOf(entry.getKey()), value instanceof Map ? stringKeys((Map<Object, Object>) value) : value);
		}
		return section;
	}

	/**
	 * Bukkit creates missing parent folders before saving; this stub does not, so FileWriter fails
	 * then.
	 */
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)) {
			new Yaml(options).dump(map, out);
		}
	}
}
