/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): a small working
 * replacement of its entry class. It keeps the game's settings, takes the game server address from the
 * manifest meta-data "gameplus.domain" (Config.DOMAIN) and posts the probe, configuration, handshake,
 * logout and order status requests to the game server (RequestConstant paths). Its SMS pay stands in
 * for billing and answers unpaid. Activation is an access check of the platform: the stand-in has no code
 * screen and activates no account; it answers -100, as when the player leaves the code screen.
 */
package com.shandagames.gameplus;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.shandagames.gameplus.api.impl.network.GLPostRequest;
import com.shandagames.gameplus.api.impl.network.GLRequestExecutor;
import com.shandagames.gameplus.callback.CheckPayOrderStatusCallback;
import com.shandagames.gameplus.callback.ConfigurationCallback;
import com.shandagames.gameplus.callback.LogoutCallback;
import com.shandagames.gameplus.callback.SmsPayCallback;
import com.shandagames.gameplus.callback.my_activateCodeCallback;
import com.shandagames.gameplus.callback.my_checkNetworkStatusCallback;
import com.shandagames.gameplus.callback.my_handshakeCallback;
import com.shandagames.gameplus.config.Assembly;
import com.shandagames.gameplus.config.Config;
import com.shandagames.gameplus.log.LogDebugger;
import com.shandagames.gameplus.model.LoginInfoModel;
import com.shandagames.gameplus.network.RequestConstant;
import com.shandagames.gameplus.util.EncoderUtil;
import com.shandagames.gameplus.util.IMEIUtil;
import com.shandagames.gameplus.util.MD5Util;
import com.shandagames.gameplus.util.ManifestUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class GamePlus {
	public static boolean isOfflineGame = false;

	private static String marketCode;
	private static String sdkVersion;
	private static String channelSdkVersion;
	private static String gameId;
	private static LoginInfoModel loginInfo = new LoginInfoModel();

	private GamePlus() {
	}

	public static void setMarketCode(String code) {
		marketCode = code;
	}

	public static void setSdkVersion(String version) {
		sdkVersion = version;
	}

	public static void setChannelSdkVersion(String version) {
		channelSdkVersion = version;
	}

	public static void setLogEnabled(boolean enabled) {
		Assembly.showDebugLog = enabled;
	}

	public static void my_initGame(Activity activity, String id) {
		gameId = id;
		String domain = ManifestUtil.getMetaData(activity, "gameplus.domain");
		Config.DOMAIN = domain != null && domain.endsWith("/") ? domain.substring(0, domain.length() - 1) : domain;
		Config.DEVICE_ID = getDeviceId(activity);
		LogDebugger.println("GamePlus.my_initGame gameId=" + gameId + " market=" + marketCode + " sdk="
				+ sdkVersion + " channelSdk=" + channelSdkVersion + " domain=" + Config.DOMAIN);
	}

	/** A hashed id of the device (see IMEIUtil). */
	public static String getDeviceId(Context context) {
		return MD5Util.md5(IMEIUtil.getDeviceIdAndroidId(context));
	}

	public static void setLoginInfo(Activity activity, LoginInfoModel info) {
		loginInfo = info;
	}

	public static void my_checkNetworkStatus(Activity activity, final my_checkNetworkStatusCallback callback) {
		post(RequestConstant.PUBLICKEY, "", new Reply() {
			@Override
			public void done(int code, String message, Map<String, String> map) {
				callback.callback(map);
			}
		});
	}

	public static void my_getAppConfiguration(Activity activity, String market, final ConfigurationCallback callback) {
		post(RequestConstant.CONFIGURATION, "gameid=" + EncoderUtil.encode(gameId) + "&marketcode="
				+ EncoderUtil.encode(market), new Reply() {
			@Override
			public void done(int code, String message, Map<String, String> map) {
				callback.callback(code, message, map.get("data"));
			}
		});
	}

	/** Takes the 3DES key (Config.RANDOM_KEY) that the game server hands this device. */
	public static void my_handshake(Activity activity, final my_handshakeCallback callback) {
		post(RequestConstant.HANDSHAKE, "", new Reply() {
			@Override
			public void done(int code, String message, Map<String, String> map) {
				if (code == 0) {
					try {
						Config.RANDOM_KEY = new JSONObject(map.get("data")).getString("key");
					} catch (Exception e) {
						map.put("code", "-1");
						map.put("message", "handshake: " + e.getMessage());
					}
				}
				callback.callback(map);
			}
		});
	}

	public static void my_activateView(Activity activity, final my_activateCodeCallback callback,
			boolean cancelable, boolean isPortrait) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.callback(-100, new HashMap<String, String>());
			}
		});
	}

	public static void my_logout(Activity activity, final LogoutCallback callback) {
		String form = userForm();
		loginInfo = new LoginInfoModel();
		post(RequestConstant.LOGOUT, form, new Reply() {
			@Override
			public void done(int code, String message, Map<String, String> map) {
				callback.callback(code, message, map);
			}
		});
	}

	public static void checkOrderStatus(Activity activity, String orderId, boolean isPortrait,
			final CheckPayOrderStatusCallback callback) {
		post(RequestConstant.ORDER_STATUS, userForm() + "&order_id=" + EncoderUtil.encode(orderId), new Reply() {
			@Override
			public void done(int code, String message, Map<String, String> map) {
				callback.callback(code, message, map);
			}
		});
	}

	/** Billing stand-in: no SMS is sent and the product stays unpaid. */
	public static void my_smsPayInGameProduct(Activity activity, String productId, String itemName, String money,
			final SmsPayCallback callback) {
		final Map<String, String> data = new HashMap<String, String>();
		data.put("productid", productId);
		data.put("money", money);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.callback(SmsPayCallback.SMSTYPE.FAIL, -1, "unpaid", data);
			}
		});
	}

	private static String userForm() {
		return "userid=" + EncoderUtil.encode(loginInfo.getUserid()) + "&ticket="
				+ EncoderUtil.encode(loginInfo.getTicket());
	}

	private interface Reply {
		/** code: the server's, or -1 when the request failed. */
		void done(int code, String message, Map<String, String> map);
	}

	@SuppressWarnings("unchecked")
	private static void post(String path, String body, final Reply reply) {
		GLRequestExecutor.doAsync(new GLPostRequest(Config.DOMAIN + path, body, "") {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				reply.done(0, (String) map.get("message"), (Map<String, String>) map);
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				int code = -1;
				try {
					code = Integer.parseInt((String) map.get("code"));
				} catch (NumberFormatException e) {
					// no reply
				}
				reply.done(code, (String) map.get("message"), (Map<String, String>) map);
			}
		});
	}
}
