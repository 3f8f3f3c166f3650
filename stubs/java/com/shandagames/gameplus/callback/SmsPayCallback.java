/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): the answer of GamePlus.my_smsPayInGameProduct.
 */
package com.shandagames.gameplus.callback;

import java.util.Map;

public interface SmsPayCallback {
	enum SMSTYPE {
		SUCCESS, FAIL
	}

	void callback(SMSTYPE smsType, int code, String message, Map<String, String> data);
}
