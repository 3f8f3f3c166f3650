/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): the answer of GamePlus.checkOrderStatus: code 0 when the game server has delivered the order.
 */
package com.shandagames.gameplus.callback;

import java.util.Map;

public interface CheckPayOrderStatusCallback {
	void callback(int code, String data, Map<String, String> resultMap);
}
