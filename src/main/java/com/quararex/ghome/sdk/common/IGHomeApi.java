package com.quararex.ghome.sdk.common;

import android.app.Activity;

import java.util.Map;

/**
 * 游戏调用的渠道接口。结果经 {@link Callback} 回到游戏（在 UI 线程）。
 */
public interface IGHomeApi {

	interface Callback {
		/**
		 * @param code 0 成功，负数为错误码（见 {@link Constants#getErrorMsg(int)}）
		 * @param msg  提示信息
		 * @param data 结果数据
		 */
		void callback(int code, String msg, Map<String, String> data);
	}

	void initialize(Activity activity, String gameId, Callback callback);

	void login(Activity activity, Callback callback);

	void logout(Activity activity, Callback callback);

	void switchAccount(Activity activity, Callback callback);

	void pay(Activity activity, String orderId, String areaId,
			String productId, String itemName, String money, String extend,
			Callback callback);

	void doExtend(Activity activity, int command, Map<String, String> params,
			Callback callback);

	void destroy(Activity activity);

	String getChannelCode();
}
