/*
 * Static facade for push settings and registration; every static method is synchronized on the
 * class, so calls from different threads run one at a time. Notification, poll-minute and
 * keep-minute values live in PushSharedPreferences stores, each named by its own key, and the
 * leapp URI flag lives in SettingsUtil. Push status, Wi-Fi-only and init status go to the engine
 * through PushRegData.updateEngine with a switch-on-service intent and are read back through
 * PushReg. register and unregister stamp the caller's intent with an action and the package name,
 * then hand it to the same engine update.
 */
package com.lenovo.lsf.push;

import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.common.SettingsUtil;
import com.lenovo.lsf.constant.Constant;
import com.lenovo.lsf.push.pid.SharedPidDataStore;
import com.lenovo.lsf.push.util.PushReg;
import com.lenovo.lsf.push.util.PushRegData;
import com.lenovo.lsf.push.util.PushSharedPreferences;

public class PushSDK {
    /**
     * These keys are the names passed to updateEngine and the intent extras.
     */
    public static final String WIFI_ONLY = "wifi_only";
    public static final String RECEIVER_NAME = "receiver_name";
    public static final String STATUS = "status";
    public static final String APPID = "sid";
    public static final String PACKAGE_NAME = "package_name";
    public static final String ENGINE_CODE = "engine_code";
    public static final String PT = "pt";
    public static final String EXPIRED = "expired";
    public static final String LSF_POLL_MINUTES = "lsf_poll_minutes";
    public static final String INIT_STATUS = "init_status";
    public static final String REALTIME_LEVEL = "realtime_level";
    public static final String LSF_LEAPP_URI = "lsf_leapp_uri";
    /**
     * Private; used both as the preference store name and as the key inside it.
     */
    private static final String LSF_NOTIF_STATUS = "lsf_notif_status";
    public static final String LSF_KEEP_MINUTES = "lsf_keep_minutes";
    
    /**
     * Only static members, so no instances are made.
     */
    private PushSDK(){}
    
	public static synchronized void setNotifStatus(Context context, boolean value) {
		PushSharedPreferences sp = new PushSharedPreferences(context,
				LSF_NOTIF_STATUS);
		sp.putBoolean(LSF_NOTIF_STATUS, value);
	}

	public static synchronized boolean getNotifStatus(Context context) {
        PushSharedPreferences sp = new PushSharedPreferences(context,
                LSF_NOTIF_STATUS);
        // Defaults to true, so notifications count as on until they are set false.
        return sp.getBoolean(LSF_NOTIF_STATUS, true);
	}

    public static synchronized void setLeappUriStatus(Context context, boolean value) {
        // Stored as 1 or 0; the getter's default of 1 makes an unset flag read as enabled.
        SettingsUtil.putInt(context, LSF_LEAPP_URI, value ? 1 : 0);
    }

    public static synchronized boolean getLeappUriStatus(Context context) {
        return SettingsUtil.getInt(context, LSF_LEAPP_URI, 1) == 1;
    }

    public static synchronized void setPushStatus(Context context, boolean push) {
        Intent intent = new Intent("com.lenovo.lsf.intent.SWITCH_ON_SERVICE");
        // The boolean is encoded as 1 or 0, and getPushStatus treats only 1 as on.
        PushRegData.updateEngine(context, intent, STATUS, push ? 1 : 0);
    }

    public static synchronized boolean getPushStatus(Context context) {
        return PushReg.getPushStatus(context) == 1;
    }
    
    public static synchronized void setWifiOnly(Context context, boolean wifiOnly) {
        Intent intent = new Intent("com.lenovo.lsf.intent.SWITCH_ON_SERVICE");
        PushRegData.updateEngine(context, intent, WIFI_ONLY, wifiOnly ? 1 : 0);
    }

    public static synchronized boolean getWifiOnly(Context context) {
        return PushReg.getWifiOnly(context) == 1;
    }

    public static synchronized void clearTickets(Context context) {
        PushReg.clearTickets(context);
    }
    
    public static synchronized int getPollMinutes(Context context){
        PushSharedPreferences sp = new PushSharedPreferences(context,
                LSF_POLL_MINUTES);
        // Returns 0 when no value has been stored.
        return sp.getInt(LSF_POLL_MINUTES, 0);
    }
    
    public static synchronized void setPollMinutes(Context context, int value){
        PushSharedPreferences sp = new PushSharedPreferences(context,
                LSF_POLL_MINUTES);  
        sp.putInt(LSF_POLL_MINUTES, value);
    }

    public static synchronized String getPid(Context context) {
        // Element 0 of the pid-and-password pair.
        return SharedPidDataStore.getInstance(context).getPidAndPassword()[0];
    }
    
    public static synchronized void setKeepMinutes(Context context, int value){
        PushSharedPreferences sp = new PushSharedPreferences(context,
                LSF_KEEP_MINUTES);
        sp.putInt(LSF_KEEP_MINUTES, value);
    }
    
    public static synchronized int getKeepMinutes(Context context){
        PushSharedPreferences sp = new PushSharedPreferences(context,
                LSF_KEEP_MINUTES);
        return sp.getInt(LSF_KEEP_MINUTES, 0);
    }
    
    public static synchronized void setInitStatus(Context context, boolean status) {
        Intent intent = new Intent("com.lenovo.lsf.intent.SWITCH_ON_SERVICE");
        // Same 1/0 encoding as the other switches, but it is read back through
        // PushReg.getInitStatus, which already returns a boolean.
        PushRegData.updateEngine(context, intent, INIT_STATUS, status ? 1 : 0);
    }

    public static synchronized boolean getInitStatus(Context context) {
        return PushReg.getInitStatus(context);
    }

    public static synchronized void register(Context context, Intent intent) {
        intent.setAction("com.lenovo.lsf.intent.REGISTER");
        intent.putExtra(PACKAGE_NAME, context.getPackageName());
        // VERSION_CODE must be a decimal integer string, or parseInt throws NumberFormatException.
        intent.putExtra(ENGINE_CODE, Integer.parseInt(Constant.VERSION_CODE));
        // Passes a null key, unlike the switch setters; the caller's intent, changed in place
        // here, carries the action and extras.
        PushRegData.updateEngine(context, intent, null, 0);
    }

    public static synchronized void unregister(Context context, Intent intent) {
        intent.setAction("com.lenovo.lsf.intent.UNREGISTER");
        // Unlike register, no engine code is added.
        intent.putExtra(PACKAGE_NAME, context.getPackageName());
        PushRegData.updateEngine(context, intent, null, 0);
    }
}
