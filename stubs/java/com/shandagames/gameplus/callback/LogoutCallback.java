/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): the answer of GamePlus.my_logout (code 0 on success).
 */
package com.shandagames.gameplus.callback;

import java.util.Map;

public interface LogoutCallback {
	void callback(int code, String message, Map<String, String> data);
}
