/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): its settings. DOMAIN is
 * the game server address, read by GamePlus.my_initGame from the manifest meta-data "gameplus.domain";
 * RANDOM_KEY is the 3DES key the game server hands out in the handshake; DEVICE_ID is sent with each
 * request.
 */
package com.shandagames.gameplus.config;

public final class Config {
	public static String DOMAIN;
	public static String RANDOM_KEY;
	public static String DEVICE_ID;

	private Config() {
	}
}
