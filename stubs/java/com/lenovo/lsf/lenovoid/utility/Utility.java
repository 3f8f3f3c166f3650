/*
 * Stand-in for the sign-in library: meta-data lookup and the account type setting.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

import com.shandagames.gameplus.util.ManifestUtil;

public final class Utility {
	private static int type;

	private Utility() {
	}

	public static String getLenovoMetaData(String key, Context context) {
		return ManifestUtil.getMetaData(context, key);
	}

	public static void setType(int accountType) {
		type = accountType;
	}
}
