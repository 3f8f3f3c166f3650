package com.lenovo.lsf.pay.util;

import java.util.Locale;

/**
 * Amounts in fen shown as coins or as yuan. A coin is "currency_rate" fen (10 unless the pay
 * configuration says otherwise), named "currency_name" ("V币" unless configured).
 */
public class FeeFormatter {

    public static String formatAmount(PayConfigPrefs prefs, int fen) {
        int rate = 10;
        try {
            rate = Integer.parseInt(prefs.get("currency_rate", "10"));
        } catch (NumberFormatException e) {
        }
        return NumberUtil.formatNumber(String.format(Locale.US, "%.2f", (double) fen / rate));
    }

    public static String getCurrencyUnit(PayConfigPrefs prefs) {
        return prefs.get("currency_name", "V币");
    }

    /** 1050 fen gives "10.50" followed by the suffix. */
    public static String formatRmb(int fen, String suffix) {
        String sign = fen < 0 ? "-" : "";
        int abs = Math.abs(fen);
        return sign + abs / 100 + "." + (abs % 100 < 10 ? "0" : "") + abs % 100 + (suffix == null ? "" : suffix);
    }
}
