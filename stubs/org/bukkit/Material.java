// Stand-in for a Bukkit material: an item's numeric id.
package org.bukkit;

public class Material {
	private final int id;

	public Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
