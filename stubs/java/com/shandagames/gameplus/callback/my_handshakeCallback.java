/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): the answer of GamePlus.my_handshake: the reply map ("code" "0" on success).
 */
package com.shandagames.gameplus.callback;

import java.util.Map;

public interface my_handshakeCallback {
	void callback(Map<?, ?> map);
}
