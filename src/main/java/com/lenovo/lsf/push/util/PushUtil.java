package com.lenovo.lsf.push.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.lenovo.lsf.common.SettingsUtil;
import com.lenovo.lsf.constant.Constant;
import com.lenovo.lsf.lds.PsServerInfo;
import com.lenovo.lsf.push.PushSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Network state, the engine's switches and counters, the push server address, and the broadcasts
 * that carry tickets and messages to the registered apps' receivers.
 */
public class PushUtil {
    /**
     * The action of what the engine sends an app's PushMessageReceiver: tickets, and messages from
     * Android L on.
     */
    public static final String APP_MSG = "com.lenovo.lsf.device.ANDROID_L_MSG";
    private static final String PUSH_SID = "push";
    private static final String LSF_SWITCH = "lsf_switch";
    private static final String POLL_COUNT = "lsf_poll_count";

    private PushUtil() {
    }

    /**
     * "" when offline, else "wifi", "mobile" or "other".
     */
    public static String getNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }

    public static boolean hasNet(Context context) {
        return !TextUtils.isEmpty(getNet(context));
    }

    /**
     * The app's string resource of that name, "" when there is none.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * Push may not use the network: the engine or push is switched off, the engine is not
     * initialised, or Wi-Fi only is set and the device is not on Wi-Fi.
     */
    public static boolean isDataLimit(Context context) {
        return SettingsUtil.getInt(context, LSF_SWITCH, 1) != 1 || PushReg.getPushStatus(context) != 1
                || !PushReg.getInitStatus(context)
                || (PushReg.getWifiOnly(context) == 1 && !"wifi".equals(getNet(context)));
    }

    public static void setSwitch(Context context, boolean on) {
        SettingsUtil.putInt(context, LSF_SWITCH, on ? 1 : 0);
    }

    public static boolean isEnableSDAC(Context context) {
        return "true".equalsIgnoreCase(Constant.ENABLE_SDAC);
    }

    public static boolean isAllRegistered(Context context) {
        return !PushReg.isRegEmpty(context);
    }

    /**
     * The push server's base address (ending in "/") from the address lookup; null if unknown.
     */
    public static String getPushUrl(Context context, boolean hasSignature) {
        return PsServerInfo.queryServerUrl(context, PUSH_SID);
    }

    /**
     * Long polls made today; the count starts again at 0 each day.
     */
    public static long getDayPollCount(Context context) {
        PushSharedPreferences sp = new PushSharedPreferences(context, POLL_COUNT);
        return today().equals(sp.getString("day", null)) ? sp.getLong("count", 0) : 0;
    }

    public static void setDayPollCount(Context context, long count) {
        PushSharedPreferences sp = new PushSharedPreferences(context, POLL_COUNT);
        sp.putString("day", today());
        sp.putLong("count", count);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * The push ticket for the app's receiver (PushMessageReceiver reads result, push_ticket,
     * expired).
     */
    public static void sendSuccessBroadcast(Context context, String pkg, String receiverName, String pt,
            String expired, int engineCode) {
        Intent intent = new Intent(APP_MSG);
        intent.setClassName(pkg, receiverName);
        intent.putExtra("result", "success");
        intent.putExtra("push_ticket", pt);
        intent.putExtra("expired", expired);
        context.sendBroadcast(intent);
    }

    /**
     * result carries the server's error, "UNKNOWN" when it gave none.
     */
    public static void sendFailBroadcast(Context context, String pkg, String receiverName, String error,
            int engineCode) {
        Intent intent = new Intent(APP_MSG);
        intent.setClassName(pkg, receiverName);
        intent.putExtra("result", TextUtils.isEmpty(error) ? "UNKNOWN" : error);
        context.sendBroadcast(intent);
    }

    /**
     * Delivers a message intent (action = sid, extra sid) to the receiver registered for its sid;
     * from Android L on under the action APP_MSG.
     */
    public static void sendBroadcastToApp(Context context, Intent intent, int engineCode) {
        JSONObject reg = PushReg.getRegBySid(context, intent.getStringExtra("sid"));
        if (reg != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(APP_MSG);
            }
            intent.setClassName(reg.optString("package_name"), reg.optString("receiver_name"));
            context.sendBroadcast(intent);
        }
    }

    /**
     * Tells the app's receiver (the one registered for pkg) that message fbid is shown.
     */
    public static void sendMsgBroadcast(Context context, String pkg, String fbid, String title) {
        JSONObject regs;
        try {
            regs = new JSONObject(PushReg.readRegInfo(context));
        } catch (JSONException e) {
            return;
        }
        for (Iterator<String> it = regs.keys(); it.hasNext();) {
            JSONObject reg = regs.optJSONObject(it.next());
            if (pkg.equals(reg.optString(PushSDK.PACKAGE_NAME))) {
                Intent intent = new Intent(APP_MSG);
                intent.setClassName(pkg, reg.optString(PushSDK.RECEIVER_NAME));
                intent.putExtra("messagefbid", fbid);
                intent.putExtra("title", title);
                context.sendBroadcast(intent);
                return;
            }
        }
    }
}
