package com.lenovo.lsf.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Device and app facts the pay code asks for: network state, the pay server's address (the
 * application meta-data "com.lenovo.lsf.pay.server"), installed apps, time stamps.
 */
public class DeviceUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Base address of the pay server, ending in "/": the callers append the path. */
    public static String getServerUrl(Context context) {
        String url = getMetaData(context, "com.lenovo.lsf.pay.server");
        if (url == null) {
            return "";
        }
        return url.endsWith("/") ? url : url + "/";
    }

    static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            return data == null || data.get(key) == null ? null : String.valueOf(data.get(key));
        } catch (Exception e) {
            return null;
        }
    }

    /** versionName of an installed package, "" when it is not installed. */
    public static String getAppVersion(Context context, String packageName) {
        try {
            String version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }

    /** Compares dotted version names part by part as numbers (6.0.10 is after 6.0.2); a missing part, or one without leading digits, counts as 0. */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].replaceAll("\\D.*", "") : "", q = i < y.length ? y[i].replaceAll("\\D.*", "") : "";
            int d = Long.compare(p.isEmpty() ? 0 : Long.parseLong(p), q.isEmpty() ? 0 : Long.parseLong(q));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    public static boolean isAlipayInstalled(Activity activity) {
        return getAppVersion(activity, "com.eg.android.AlipayGphone").length() > 0;
    }

    /** Notes that the Alipay quick-pay sign prompt was shown. */
    public static void recordDialogShown(Activity activity) {
        activity.getSharedPreferences("lenovo_pay_config", Context.MODE_PRIVATE).edit()
                .putLong("alipay_quick_dialog_shown", System.currentTimeMillis()).commit();
    }

    /** The Payeco plug-in's environment: "00", the live one. */
    public static String getEnvironment(Context context) {
        return "00";
    }

    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
