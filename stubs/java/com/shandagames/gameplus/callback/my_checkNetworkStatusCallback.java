/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): the answer of the network probe: the reply map ("code" "0" when the game server answers).
 */
package com.shandagames.gameplus.callback;

import java.util.Map;

public interface my_checkNetworkStatusCallback {
	void callback(Map<?, ?> map);
}
