/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): signs a request text with
 * the key of the handshake (MD5 of the text followed by Config.RANDOM_KEY).
 */
package com.shandagames.gameplus.util;

import com.shandagames.gameplus.config.Config;

public final class SignUtil {
	private SignUtil() {
	}

	public static String sign(String text) {
		return MD5Util.md5(text + Config.RANDOM_KEY);
	}
}
