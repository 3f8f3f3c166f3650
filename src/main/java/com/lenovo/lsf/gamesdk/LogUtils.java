/*
 * Writes the game library's error and debug messages to the Android log under one tag.
 */
package com.lenovo.lsf.gamesdk;

import android.util.Log;

public class LogUtils {
	public static class LogUtil {
		private static final String TAG = "gamesdk-lenovo";

		public static void e(String msg) {
			Log.e(TAG, msg);
		}

		public static void d(String msg) {
			Log.d(TAG, msg);
		}
	}
}
