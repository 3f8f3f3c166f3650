package com.lenovo.lsf.pay.security;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * Signs a request: the lower-case hex MD5 of the source followed by the key, in the given charset.
 * Without a key, or when the charset is unknown, the sign is empty.
 */
public class SignUtil {

    public static String sign(String source, String key, String charset) {
        if (TextUtils.isEmpty(key) || source == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((source + key).getBytes(charset));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
