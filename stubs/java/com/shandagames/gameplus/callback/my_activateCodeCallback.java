/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): the answer of GamePlus.my_activateView: code 0 when the account is activated, -100 when the user cancels.
 */
package com.shandagames.gameplus.callback;

import java.util.Map;

public interface my_activateCodeCallback {
	void callback(int code, Map<?, ?> map);
}
