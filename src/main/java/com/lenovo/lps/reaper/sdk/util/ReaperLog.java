/*
 * Sends the analytics library's debug messages and exceptions to the Android log under one tag.
 */
package com.lenovo.lps.reaper.sdk.util;

import android.util.Log;

/** Debug log of the analytics library. */
public final class ReaperLog {
    private static final String TAG = "Reaper";

    private ReaperLog() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(Throwable tr) {
        Log.d(TAG, "", tr);
    }
}
