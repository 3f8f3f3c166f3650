/*
 * Turns a string into text made only of the letters A–P and back. encode writes "EM01" and then
 * two letters per UTF-8 byte, taking bytes alternately from the end and the start. decode undoes
 * this. Each 4-bit half of a byte maps to 'A' plus its value. encode returns null or empty input
 * unchanged, and decode returns unchanged any input that is null, shorter than 4 or not starting
 * with "EM".
 */
package com.lenovo.lsf.lds;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class LDSCodecV1 {

    private static final String MARK = "EM";
    private static final String VERSION = "01";
    private static final char[] FOUR_BIT_CHAR_DIC = "ABCDEFGHIJKLMNOP".toCharArray();

    private LDSCodecV1() {
        ;
    }

    public static String encode(String input) throws UnsupportedEncodingException {
        if (!TextUtils.isEmpty(input)) {
            StringBuilder encodeBuffer = new StringBuilder();
            encodeBuffer.append(MARK).append(VERSION);

            byte[] msgBytes = input.getBytes("UTF-8");
            final int byteLen = msgBytes.length;
            // Bytes are taken in the order last, first, second-to-last, second, and so on. For
            // example, "AB" is 0x41,0x42, which encodes to "EM01" + "EC" (0x42) + "EB" (0x41) =
            // "EM01ECEB".
            for (int i = 0; i < byteLen / 2; i++) {
                LDSCodecV1.appendByteChar(encodeBuffer, msgBytes[byteLen - i - 1]);
                LDSCodecV1.appendByteChar(encodeBuffer, msgBytes[i]);
            }

            // For an odd byte count, the middle byte is written last. For example, bytes a,b,c
            // become c, a, b.
            if (byteLen % 2 != 0) {
                LDSCodecV1.appendByteChar(encodeBuffer, msgBytes[byteLen / 2]);
            }

            input = encodeBuffer.toString();
        }

        return input;
    }

    public static String decode(String input) throws UnsupportedEncodingException {
        if ((input != null) && (input.length() >= 4) && input.startsWith(MARK)) {
            // Exactly four characters decode to "", and this return happens before the version is
            // checked.
            if (input.length() == 4) {
                return "";
            }
            String ldsVer = input.substring(2, 4);
            if (VERSION.equals(ldsVer)) {
                String ldsData = input.substring(4);
                char[] cBuffer = ldsData.toCharArray();
                int bytesLen = cBuffer.length / 2;
                byte[] byteBuffer = new byte[bytesLen];
                // Pair 2i holds a byte counted from the end and pair 2i+1 a byte from the start,
                // so each step fills both ends. For example, "ECEB" has bytesLen=2; i=0 sets byte
                // 0 from pair 1 (0x41) and byte 1 from pair 0 (0x42), giving "AB".
                for (int i = 0; i < bytesLen / 2; i++) {
                    byteBuffer[i] = LDSCodecV1.getByteAt(cBuffer, i * 2 + 1);
                    byteBuffer[bytesLen - i - 1] = LDSCodecV1.getByteAt(cBuffer, i * 2);
                }

                if (bytesLen % 2 != 0) {
                    // The middle byte, written last by encode, sits at pair index bytesLen-1. For
                    // example, with 3 bytes, pair 2 fills byteBuffer[1].
                    byteBuffer[bytesLen / 2] = LDSCodecV1.getByteAt(cBuffer, bytesLen - 1);
                }
                input = new String(byteBuffer, "UTF-8");
            } else {
                // Input with the "EM" prefix but another version is rejected rather than returned
                // as is.
                throw new UnsupportedEncodingException("Bad EM version :" + ldsVer);
            }
        }

        return input;
    }

    private static void appendByteChar(StringBuilder builder, byte oneByte) {
        // Masking to 0–255 makes negative bytes index the table correctly; the high half is
        // written first, then the low half.
        final int oneByteInt = oneByte & 255;

        builder.append(LDSCodecV1.FOUR_BIT_CHAR_DIC[oneByteInt >> 4]);
        builder.append(LDSCodecV1.FOUR_BIT_CHAR_DIC[oneByteInt & 15]);
    }

    private static byte getByteAt(char[] cSrcStr, int index) {
        // Pair index n starts at character 2n. Each character minus 'A' gives one 4-bit half. For
        // example, "EC" gives (4<<4)+2 = 0x42.
        int realIndx = index * 2;
        int hBits = (cSrcStr[realIndx] - FOUR_BIT_CHAR_DIC[0]) << 4;
        int lBits = cSrcStr[realIndx + 1] - FOUR_BIT_CHAR_DIC[0];
        return (byte)(hBits + lBits);
    }

}
