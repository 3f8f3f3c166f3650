package com.lenovo.lsf.push.util;

import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.common.SettingsUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.net.URISyntaxException;

/**
 * Hands PushSDK's requests to the engine: switch values are stored at once; (un)registrations
 * wait, oldest first, in one setting until the engine ends them (updateEnd); then the engine's
 * PushService is started with the request's action.
 */
public class PushRegData {
    static final String ENGINE_PKG = "lsf_engine_pkg";
    private static final String REG_DATA = "lsf_reg_data";
    private static final String PID_SHARE = "cm_lnv_lsf_pid_share";

    private PushRegData() {
    }

    /**
     * key null: intent is a REGISTER or UNREGISTER request; else the switch key takes value.
     */
    public static synchronized void updateEngine(Context context, Intent intent, String key, int value) {
        if (key != null) {
            SettingsUtil.putInt(context, PushReg.SWITCH_PREFIX + key, value);
        } else {
            JSONArray pending = readPending(context);
            pending.put(intent.toUri(Intent.URI_INTENT_SCHEME));
            SettingsUtil.putString(context, REG_DATA, pending.toString());
        }
        SettingsUtil.putString(context, ENGINE_PKG, context.getPackageName());
        context.startService(AppUtil.newPushIntent(context, intent.getAction()));
    }

    /**
     * The oldest request not yet ended, as PushSDK built it; null when none waits.
     */
    public static synchronized Intent getCurrent(Context context) {
        JSONArray pending = readPending(context);
        try {
            return pending.length() == 0 ? null
                    : Intent.parseUri(pending.getString(0), Intent.URI_INTENT_SCHEME);
        } catch (JSONException e) {
            return null;
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * The engine has finished the current request.
     */
    public static synchronized void updateEnd(Context context) {
        JSONArray pending = readPending(context);
        if (pending.length() > 0) {
            pending.remove(0);
            SettingsUtil.putString(context, REG_DATA, pending.toString());
        }
    }

    /**
     * Base64 of "pid:password", as SharedPidDataStore saves it.
     */
    public static String getPid64(Context context) {
        return SettingsUtil.getString(context, PID_SHARE, null);
    }

    private static JSONArray readPending(Context context) {
        try {
            return new JSONArray(SettingsUtil.getString(context, REG_DATA, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
