package com.lenovo.lsf.pay.util;

import android.util.Log;

/**
 * Log calls of the pay screens and flows, under the tag "paysdk" when none is given.
 */
public class LogUtil {
    private static final String TAG = "paysdk";

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debugMessage(String msg) {
        debug(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        info(TAG, msg);
    }
}
