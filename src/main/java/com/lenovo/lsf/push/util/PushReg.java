package com.lenovo.lsf.push.util;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lenovo.lsf.common.SettingsUtil;
import com.lenovo.lsf.push.PushSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The engine's registrations: one JSON entry per sid (package_name, receiver_name, engine_code,
 * realtime_level, pt, expired in ms), kept together in one setting, and the engine switches that
 * PushSDK sets through PushRegData.
 */
public class PushReg {
    static final String REG_INFO = "lsf_reg_info";
    static final String SWITCH_PREFIX = "lsf_";

    private PushReg() {
    }

    public static int getPushStatus(Context context) {
        return SettingsUtil.getInt(context, SWITCH_PREFIX + PushSDK.STATUS, 1);
    }

    public static int getWifiOnly(Context context) {
        return SettingsUtil.getInt(context, SWITCH_PREFIX + PushSDK.WIFI_ONLY, 0);
    }

    public static boolean getInitStatus(Context context) {
        return SettingsUtil.getInt(context, SWITCH_PREFIX + PushSDK.INIT_STATUS, 1) == 1;
    }

    /**
     * The package whose PushService last took a request from PushSDK.
     */
    public static String getEnginePkg(Context context) {
        return SettingsUtil.getString(context, PushRegData.ENGINE_PKG, context.getPackageName());
    }

    public static String readRegInfo(Context context) {
        return SettingsUtil.getString(context, REG_INFO, "{}");
    }

    private static JSONObject readRegs(Context context) {
        try {
            return new JSONObject(readRegInfo(context));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void saveRegs(Context context, JSONObject regs) {
        SettingsUtil.putString(context, REG_INFO, regs.toString());
    }

    public static synchronized boolean isRegEmpty(Context context) {
        return readRegs(context).length() == 0;
    }

    public static synchronized JSONObject getRegBySid(Context context, String sid) {
        return sid == null ? null : readRegs(context).optJSONObject(sid);
    }

    /**
     * Adds the registration that a REGISTER intent carries, keeping the ticket of an earlier
     * registration of the same sid by the same package. Null without sid or package.
     */
    public static synchronized JSONObject addRegInfo(Context context, Intent intent) {
        String sid = intent.getStringExtra(PushSDK.APPID);
        String pkg = intent.getStringExtra(PushSDK.PACKAGE_NAME);
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(pkg)) {
            return null;
        }
        try {
            JSONObject regs = readRegs(context);
            JSONObject reg = regs.optJSONObject(sid);
            if (reg == null || !pkg.equals(reg.optString(PushSDK.PACKAGE_NAME))) {
                reg = new JSONObject();
            }
            reg.put(PushSDK.APPID, sid);
            reg.put(PushSDK.PACKAGE_NAME, pkg);
            reg.put(PushSDK.RECEIVER_NAME, intent.getStringExtra(PushSDK.RECEIVER_NAME));
            reg.put(PushSDK.ENGINE_CODE, intent.getIntExtra(PushSDK.ENGINE_CODE, 0));
            reg.put(PushSDK.REALTIME_LEVEL, intent.getIntExtra(PushSDK.REALTIME_LEVEL, 0));
            regs.put(sid, reg);
            saveRegs(context, regs);
            return reg;
        } catch (JSONException e) {
            return null;
        }
    }

    public static synchronized void removeRegInfo(Context context, String sid, String pkg) {
        JSONObject regs = readRegs(context);
        JSONObject reg = regs.optJSONObject(sid);
        if (reg != null && reg.optString(PushSDK.PACKAGE_NAME).equals(pkg)) {
            regs.remove(sid);
            saveRegs(context, regs);
        }
    }

    /**
     * Stores the push ticket and its expiry (ms since the epoch, as text) of every sid of pkg.
     */
    public static synchronized void updatePT(Context context, String pkg, String pt, String expired) {
        try {
            JSONObject regs = readRegs(context);
            for (Iterator<String> it = regs.keys(); it.hasNext();) {
                JSONObject reg = regs.getJSONObject(it.next());
                if (pkg.equals(reg.optString(PushSDK.PACKAGE_NAME))) {
                    reg.put(PushSDK.PT, pt);
                    reg.put(PushSDK.EXPIRED, Long.parseLong(expired));
                }
            }
            saveRegs(context, regs);
        } catch (JSONException e) {
        }
    }

    public static synchronized void clearTickets(Context context) {
        JSONObject regs = readRegs(context);
        for (Iterator<String> it = regs.keys(); it.hasNext();) {
            JSONObject reg = regs.optJSONObject(it.next());
            reg.remove(PushSDK.PT);
            reg.remove(PushSDK.EXPIRED);
        }
        saveRegs(context, regs);
    }

    /**
     * The sids, joined by ",", whose ticket is missing or expires within maxExpired ms.
     */
    public static synchronized String getOutdatedApps(Context context, int maxExpired) {
        StringBuilder sids = new StringBuilder();
        long limit = System.currentTimeMillis() + maxExpired;
        JSONObject regs = readRegs(context);
        for (Iterator<String> it = regs.keys(); it.hasNext();) {
            String sid = it.next();
            JSONObject reg = regs.optJSONObject(sid);
            if (TextUtils.isEmpty(reg.optString(PushSDK.PT)) || reg.optLong(PushSDK.EXPIRED) < limit) {
                sids.append(sids.length() > 0 ? "," : "").append(sid);
            }
        }
        return sids.toString();
    }

    /**
     * A registered app asked for real-time push (extra realtime_level above 0).
     */
    public static synchronized boolean isHighLevelEngine(Context context) {
        JSONObject regs = readRegs(context);
        for (Iterator<String> it = regs.keys(); it.hasNext();) {
            if (regs.optJSONObject(it.next()).optInt(PushSDK.REALTIME_LEVEL) > 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRealTimePoll(Context context) {
        return isHighLevelEngine(context);
    }

    /**
     * Real-time apps wake the device for the poll alarm.
     */
    public static int getAlarmType(Context context) {
        return isHighLevelEngine(context) ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
    }
}
