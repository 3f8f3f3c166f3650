/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): URL-encoding (UTF-8) of a
 * form value; null encodes as the empty text.
 */
package com.shandagames.gameplus.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class EncoderUtil {
	private EncoderUtil() {
	}

	public static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
