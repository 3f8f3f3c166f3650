package com.lenovo.lsf.common;

/**
 * Bytes as lower-case hexadecimal text, two digits a byte.
 */
public class HexString {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexString() {
    }

    public static String toString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(DIGITS[(b >> 4) & 15]).append(DIGITS[b & 15]);
        }
        return sb.toString();
    }
}
