/*
 * Trims trailing zeros from a number's decimal text, then drops a separator left at the end.
 */
package com.lenovo.lsf.pay.util;

/**
 * Number text for display: "12.50" gives "12.5" and "3.0" gives "3".
 */
public class NumberUtil {

    public static String formatNumber(String number) {
        // Text without '.' or ',' comes back unchanged, so "100" keeps its zeros.
        if (number == null || number.indexOf('.') < 0 && number.indexOf(',') < 0) {
            return number;
        }
        String text = number.replaceAll("0+$", "");
        return text.endsWith(".") || text.endsWith(",") ? text.substring(0, text.length() - 1) : text;
    }
}
