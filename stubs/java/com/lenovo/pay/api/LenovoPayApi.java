/*
 * Stand-in for the billing library: no cashier and no payment. pay answers unpaid
 * (PAY_FAIL) on the main thread; without the app key it fails before anything else.
 * Only tests set another answer (result) and read the last request handed in; a PAY_SUCCESS answer carries a signature, the MD5 of the
 * exorderno followed by the app key.
 */
package com.lenovo.pay.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lenovo.lsf.gamesdk.GamePayRequest;
import com.lenovo.lsf.gamesdk.IPayResult;
import com.shandagames.gameplus.util.MD5Util;

public final class LenovoPayApi {
	public static final int PAY_SUCCESS = 1001;
	public static final int PAY_FAIL = 1002;

	/** The answer of a payment with an app key; tests alone change it. */
	public static int result = PAY_FAIL;
	/** The last payment request handed in. */
	public static GamePayRequest request;

	private static String singleConfig;
	private static boolean singleOnline;

	private LenovoPayApi() {
	}

	/** Single-mode (stand-alone game) set-up: keeps the game's pay configuration and whether the user is online. */
	public static void singleInit(Activity activity, String config, boolean online) {
		singleConfig = config;
		singleOnline = online;
	}

	public static void pay(Activity activity, String appkey, GamePayRequest request, final IPayResult callback) {
		LenovoPayApi.request = request;
		final int code = TextUtils.isEmpty(appkey) ? PAY_FAIL : result;
		final String sign = code == PAY_SUCCESS ? MD5Util.md5(request.getParam("exorderno") + appkey) : null;
		final String info = TextUtils.isEmpty(appkey) ? "no appkey" : code == PAY_FAIL ? "unpaid" : "";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onPayResult(code, sign, info);
			}
		});
	}
}
