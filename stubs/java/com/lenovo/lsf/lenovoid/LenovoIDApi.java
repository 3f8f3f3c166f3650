/*
 * Stand-in for the sign-in library: no account server and no sign-in screens. It signs the
 * device's account in at once (an account id made once and kept in the app's preferences) and hands out
 * a fresh ticket (ST, "<account id>-<random>") for each request; quit is confirmed at once; real-name
 * registrations are kept in memory.
 */
package com.lenovo.lsf.lenovoid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lenovo.lsf.gamesdk.IAuthResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class LenovoIDApi {
	private static String realm;
	private static String uid;
	private static final Map<String, String> realNames = new HashMap<String, String>();

	private LenovoIDApi() {
	}

	public static void init(Context context, String appid, Object reserved) {
		realm = appid;
	}

	public static LOGIN_STATUS getStatus(Context context) {
		return uid == null ? LOGIN_STATUS.OFFLINE : LOGIN_STATUS.ONLINE;
	}

	public static String getUid(Context context) {
		return uid;
	}

	/** Signs in and returns a new ST for the app. */
	public static String getStData(Context context, String appid) {
		SharedPreferences prefs = context.getSharedPreferences("lenovoid", Context.MODE_PRIVATE);
		uid = prefs.getString("uid", null);
		if (uid == null) {
			uid = String.valueOf(10000000 + new Random().nextInt(90000000));
			prefs.edit().putString("uid", uid).commit();
		}
		return uid + "-" + UUID.randomUUID().toString().replace("-", "");
	}

	public static void getStData(Context context, String appid, IAuthResult result) {
		answerSt(getStData(context, appid), result);
	}

	public static void getStDataByQuickLogin(Activity activity, String appid, IAuthResult result,
			boolean showLogin, Object reserved) {
		answerSt(getStData(activity, appid == null ? realm : appid), result);
	}

	public static void quit(Activity activity, final IAuthResult result) {
		post(new Runnable() {
			@Override
			public void run() {
				result.onFinished(true, "");
			}
		});
	}

	public static void doRegistRealAuth(Activity activity, String realName, String idCard, boolean share,
			final IAuthResult result) {
		realNames.put(uid, realName + "/" + idCard);
		post(new Runnable() {
			@Override
			public void run() {
				result.onFinished(true, "");
			}
		});
	}

	/** Finished true when the signed-in account has registered this name and id card. */
	public static void doCheckRealAuth(Activity activity, String realName, String idCard, final IAuthResult result) {
		final boolean registered = (realName + "/" + idCard).equals(realNames.get(uid));
		post(new Runnable() {
			@Override
			public void run() {
				result.onFinished(registered, registered ? "" : "not registered");
			}
		});
	}

	private static void answerSt(String st, final IAuthResult result) {
		final Bundle bundle = new Bundle();
		bundle.putString(IAuthResult.ST, st);
		post(new Runnable() {
			@Override
			public void run() {
				result.onSuccess(0, bundle);
			}
		});
	}

	private static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
