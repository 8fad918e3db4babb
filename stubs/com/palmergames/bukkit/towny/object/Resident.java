// Stand-in for a Towny resident.
package com.palmergames.bukkit.towny.object;

public class Resident {
	private final Town town;

	public Resident(Town town) {
		this.town = town;
	}

	public Town getTown() {
		return town;
	}
}
