/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): its log, written only
 * while logging is on (Assembly.showDebugLog).
 */
package com.shandagames.gameplus.log;

import android.util.Log;

import com.shandagames.gameplus.config.Assembly;

public final class LogDebugger {
	private LogDebugger() {
	}

	public static void println(String msg) {
		if (Assembly.showDebugLog) {
			Log.d("GamePlus", msg);
		}
	}
}
