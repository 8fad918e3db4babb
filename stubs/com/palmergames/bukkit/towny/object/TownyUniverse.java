// Stand-in for Towny's universe: 16x16 town blocks "x,z" and residents, filled by the stand-in server's "town" line.
package com.palmergames.bukkit.towny.object;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;

public class TownyUniverse {
	public static final Map<String, Town> townBlocks = new HashMap<>();
	public static final Map<String, Resident> residents = new HashMap<>();

	public static String getTownName(Location loc) {
		// The block size is fixed at 16 and the world is ignored here, while Towny's size is
		// configurable.
		Town town = townBlocks.get(Math.floorDiv(loc.getBlockX(), 16) + "," + Math.floorDiv(loc.getBlockZ(), 16));
		return town == null ? null : town.toString();
	}

	public static TownyUniverse getDataSource() {
		return new TownyUniverse();
	}

	public Resident getResident(String name) throws NotRegisteredException {
		Resident resident = residents.get(name);
		if (resident == null) {
			throw new NotRegisteredException(name);
		}
		return resident;
	}
}
