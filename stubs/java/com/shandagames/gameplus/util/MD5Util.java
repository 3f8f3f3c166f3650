/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): MD5 as lower-case hex.
 */
package com.shandagames.gameplus.util;

import java.security.MessageDigest;

public final class MD5Util {
	private MD5Util() {
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
