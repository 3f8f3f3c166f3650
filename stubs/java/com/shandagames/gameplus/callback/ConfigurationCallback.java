/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): the answer of GamePlus.my_getAppConfiguration; data is the configuration (a JSON object).
 */
package com.shandagames.gameplus.callback;

public interface ConfigurationCallback {
	void callback(int code, String message, String data);
}
