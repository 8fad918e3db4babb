// Stand-in for Towny's NotRegisteredException.
package com.palmergames.bukkit.towny.exceptions;

public class NotRegisteredException extends Exception {
	public NotRegisteredException(String message) {
		super(message);
	}
}
