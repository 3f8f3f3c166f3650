/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): device ids. The device id
 * is the IMEI where the phone gives it, else ANDROID_ID, else an id made once and kept in the app's
 * preferences; the SIM id is the SIM serial, or "" without one.
 */
package com.shandagames.gameplus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public final class IMEIUtil {
	private IMEIUtil() {
	}

	public static String getDeviceIdAndroidId(Context context) {
		String id = null;
		try {
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (RuntimeException e) {
			// no phone, or no permission to read it
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (TextUtils.isEmpty(id)) {
			SharedPreferences prefs = context.getSharedPreferences("gameplus", Context.MODE_PRIVATE);
			id = prefs.getString("uuid", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				prefs.edit().putString("uuid", id).commit();
			}
		}
		return id;
	}

	public static String getSimId(Context context) {
		try {
			String sim = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
			return sim == null ? "" : sim;
		} catch (RuntimeException e) {
			return "";
		}
	}
}
