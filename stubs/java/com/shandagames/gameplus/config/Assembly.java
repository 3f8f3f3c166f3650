/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): whether it logs
 * (GamePlus.setLogEnabled).
 */
package com.shandagames.gameplus.config;

public final class Assembly {
	public static boolean showDebugLog = false;

	private Assembly() {
	}
}
