/*
 * Front door for a game. It sets up the account API and push registration once per process, then
 * forwards login, payment, quit and real-name checks to LenovoIDApi and LenovoPayApi. Both init
 * methods demand the manifest meta-data key lenovo.gamesdk.new and throw without it. The app id
 * comes from manifest meta-data, first lenovo.open.appid and then lenovoid:realm. getAppID throws
 * when neither is set, so init, auto login and getStData all fail the same way.
 */
package com.lenovo.lsf.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.utility.LogUtil;
import com.lenovo.lsf.lenovoid.utility.Utility;
import com.lenovo.lsf.push.PushSDK;
import com.lenovo.pay.api.LenovoPayApi;
import com.lenovo.pay.mobile.utils.ToolUtils;

public class LenovoGameApi {
	public static final int PAY_SUCCESS = 1001;
	public static final int PAY_FAIL = 1002;
	public static final int PAY_CANCEL = 1003;
	public static final int PAY_HANDLING = 1004;

	private static final String TAG = "gamesdk-lenovo";
	private static final String SDK_NAME = "gamesdk-lenovo";
	private static final String PUBLISH_VERSION_NAME = "V2.6.3";
	private static final String UNIQUE_META_DATA = "lenovo.gamesdk.new";

	private static final String GAME_APPID = "lenovo.open.appid";
	private static final String OLD_REALMID = "lenovoid:realm";
	/**
	 * Shared by doInit and doSingleInit, so only the first of them to run does any setup. It is
	 * set before the setup steps, so it stays true even if one of those steps throws.
	 */
	private static volatile boolean init = false;

	public static void doInit(Activity activity, String config) {
		LogUtil.d(TAG, "gamesdk-lenovo PUBLISH_VERSION_NAME = " + PUBLISH_VERSION_NAME);
		com.lenovo.lsf.gamesdk.LogUtils.LogUtil.e( " PUBLISH_VERSION_NAME = " + PUBLISH_VERSION_NAME);
		// The meta-data check runs on every call, including calls made after init is done.
		if(!isMetaDataExist(UNIQUE_META_DATA, activity)){
			throw new RuntimeException("you must add meta-data:"+UNIQUE_META_DATA+" in the AndroidManifest.xml");
		}
		if (!init) {
			init = true;
			String appid = getAppID(activity);
			LenovoIDApi.init(activity, appid, null);
			// The push registration carries the app id as "sid" and the GameSdkReceiver class name
			// as "receiver_name".
			Intent intent=new Intent();
			intent.putExtra("sid", appid);
			intent.putExtra("receiver_name", "com.lenovo.lsf.gamesdk.receiver.GameSdkReceiver");
			PushSDK.register(activity, intent);
		}
	}
	public static void doSingleInit(Activity activity, String config) {
		Log.d(TAG, "gamesdk-lenovo PUBLISH_VERSION_NAME = " + PUBLISH_VERSION_NAME);
		com.lenovo.lsf.gamesdk.LogUtils.LogUtil.e( " PUBLISH_VERSION_NAME = " + PUBLISH_VERSION_NAME);
		if(!LenovoGameApi.isMetaDataExist(UNIQUE_META_DATA, activity)){
			throw new RuntimeException("you must add meta-data:"+UNIQUE_META_DATA+" in the AndroidManifest.xml");
		}
		if (!init) {
			init = true;
			String appid = getAppID(activity);
			LenovoIDApi.init(activity, appid, null);
			// The third argument tells the payment side whether the account is already online at
			// the moment of init.
			if(LenovoIDApi.getStatus(activity)==LOGIN_STATUS.ONLINE){
				LenovoPayApi.singleInit(activity, config,true);
			}else{
				LenovoPayApi.singleInit(activity, config,false);
			}
			Intent intent=new Intent();
			intent.putExtra("sid", appid);
			intent.putExtra("receiver_name", "com.lenovo.lsf.gamesdk.receiver.GameSdkReceiver");
			PushSDK.register(activity, intent);
		}
	}

	public static void doQuit(Activity act, final IAuthResult result) {
		LenovoIDApi.quit(act, result);
	}

	public static void doAutoLogin(final Activity act, final IAuthResult callback) {

		final String appid = getAppID(act);

		// Wraps the caller's callback. On success, a non-null bundle gets USER_ID from
		// LenovoIDApi.getUid before it is passed on, and a null bundle goes through untouched.
		// Error type -2 is logged at debug level as a session timeout and other errors at error
		// level. The caller's onError runs in both cases.
		LenovoIDApi.getStDataByQuickLogin(act, appid, new IAuthResult() {

			public void onSuccess(int type, Bundle bundle) {
				if (bundle != null) {
					String id = LenovoIDApi.getUid(act);
					if(id!=null){
						bundle.putString("USER_ID", id);
					}else{
						LogUtil.e(TAG, "quickLogin session can not get id");
						com.lenovo.lsf.gamesdk.LogUtils.LogUtil.e("quickLogin session can not get id");
					}
				}
				callback.onSuccess(type, bundle);
			}

			public void onError(int type, String error) {
				if (type == -2) {
					LogUtil.d(TAG, "quickLogin session timeout");
					com.lenovo.lsf.gamesdk.LogUtils.LogUtil.d( "quickLogin session timeout");
				} else {
					LogUtil.e(TAG, error);
					com.lenovo.lsf.gamesdk.LogUtils.LogUtil.e(error);
				}
				callback.onError(type, error);
			}
		}, true, null);
	}

	public static void doPay(Activity activity, String appkey,
			GamePayRequest info, IPayResult payCallback) {

		LenovoPayApi.pay(activity, appkey, info, payCallback);
	}

	public static void getStData(Context context, IAuthResult resultListener) {
		String appid = getAppID(context);
		LenovoIDApi.getStData(context, appid, resultListener);
	}

	private static String getAppID(Context context) {
		String res = Utility.getLenovoMetaData(GAME_APPID, context);
		// TextUtils.isEmpty treats null and "" the same, so an empty new key falls back to the old
		// key.
		if (TextUtils.isEmpty(res)) {
			res = Utility.getLenovoMetaData(OLD_REALMID, context);
			
			if(TextUtils.isEmpty(res)){
				throw new RuntimeException("cannot get appid in LenovoGameApi!");
			}
		}
		return res;
	}


	public static void setType(int type) {
		Utility.setType(type);
	}

	public static void setIDType(int type) {
		ToolUtils.setIDType(type);
	}

	/**
	 * Returns true only when the app's manifest meta-data contains the key, whatever its value. A
	 * failed package lookup is logged and yields false.
	 */
	public static boolean isMetaDataExist(String dataName, Context c) {
		try {
			PackageManager pm = c.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(c.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = info.metaData;
			if (bundle != null && bundle.containsKey(dataName)) {

				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.i(TAG, "meta-data : DataName is not Found !");
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public static void doCheckRealAuth(Activity activity, String realName,
			String IDCard, IAuthResult callback) {

		LenovoIDApi.doCheckRealAuth(activity, realName, IDCard, callback);
	}

	public static void doRegistRealAuth(Activity activity, String realName,
			String IDCard, boolean share, IAuthResult callback) {

		LenovoIDApi.doRegistRealAuth(activity, realName, IDCard, share, callback);
	}

}
