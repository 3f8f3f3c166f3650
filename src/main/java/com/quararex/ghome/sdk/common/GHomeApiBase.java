/*
 * Supplies the shared behaviour for channel implementations of IGHomeApi and leaves initialize,
 * login, logout, destroy and getChannelCode to subclasses. switchAccount chains logout and login,
 * and the two pay overloads forward to each other. Every result passes through doCallback, which
 * logs it and then hands it to the game's callback on the UI thread. The toast variants post the
 * message as a toast first and then call back the same way.
 */
package com.quararex.ghome.sdk.common;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.util.Map;

/**
 * 渠道实现的公共部分：结果回调（可带提示）、切换账号、扩展命令和两种支付形式。
 */
public abstract class GHomeApiBase implements IGHomeApi {
	private static final String TAG = "GHome";

	/** 切换账号：注销当前账号后重新登录，结果按登录回调。 */
	@Override
	public void switchAccount(Activity activity, IGHomeApi.Callback callback) {
		// Passing null drops the logout result. Login starts as soon as the logout call returns,
		// and only the login result reaches the caller.
		logout(activity, null);
		login(activity, callback);
	}

	/** 子类先调用此处记录命令，再处理各自支持的命令。 */
	@Override
	public void doExtend(Activity activity, int command,
			Map<String, String> params, IGHomeApi.Callback callback) {
		Log.d(TAG, "doExtend command=" + command + " params=" + params);
	}

	/** 带商品名和金额的支付；子类实现这一形式或下面的一种即可。 */
	@Override
	public void pay(Activity activity, String orderId, String areaId,
			String productId, String itemName, String money, String extend,
			IGHomeApi.Callback callback) {
		// itemName and money are dropped here. A subclass must override one of the two pay forms,
		// because each one forwards to the other.
		pay(activity, orderId, areaId, productId, extend, callback);
	}

	public void pay(Activity activity, String orderId, String areaId,
			String productId, String extend, IGHomeApi.Callback callback) {
		// The missing name and money go on as empty strings.
		pay(activity, orderId, areaId, productId, "", "", extend, callback);
	}

	protected void doCallback(Activity activity,
			final IGHomeApi.Callback callback, final int code,
			final String msg, final Map<String, String> data) {
		Log.d(TAG, "callback code=" + code + " msg=" + msg + " data=" + data);
		// Without a callback the result is only logged and activity is never used, so activity may
		// then be null.
		if (callback == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.callback(code, msg, data);
			}
		});
	}

	/**
	 * @param op       1 初始化，2 登录，3 支付，4 注销
	 * @param debugMsg 调试信息，只写日志
	 */
	protected void doCallback(Activity activity, IGHomeApi.Callback callback,
			int op, String debugMsg, String extra, int code, String msg,
			Map<String, String> data) {
		// debugMsg and extra are joined with no separator, and neither reaches the callback.
		Log.d(TAG, "op=" + op + " " + debugMsg + extra);
		doCallback(activity, callback, code, msg, data);
	}

	protected void doToastAndCallback(final Activity activity,
			IGHomeApi.Callback callback, int code, final String msg,
			Map<String, String> data) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The toast is posted even when callback is null, so activity must not be null
				// here.
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
		doCallback(activity, callback, code, msg, data);
	}

	protected void doToastAndCallback(Activity activity,
			IGHomeApi.Callback callback, int op, String debugMsg,
			String extra, int code, String msg, Map<String, String> data) {
		Log.d(TAG, "op=" + op + " " + debugMsg + extra);
		doToastAndCallback(activity, callback, code, msg, data);
	}
}
