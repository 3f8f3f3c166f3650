/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): 3DES (DESede, ECB,
 * PKCS5 padding) with the UTF-8 bytes of the key, cut or zero-padded to 24, output in Base64.
 */
package com.shandagames.gameplus.util;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DESUtil {
	private DESUtil() {
	}

	public static String des3encrypt(String plain, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 24), "DESede"));
		return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
