package com.lenovo.lsf.push.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lenovo.lsf.common.Device;

import java.util.List;

/**
 * Explicit intents for this package's push services, and facts about packages.
 */
public class AppUtil {
    private static final String PUSH_SERVICE = "com.lenovo.lsf.push.service.PushService";
    private static final String DISPLAY_SERVICE = "com.lenovo.lsf.push.ui.DisplayService";

    private AppUtil() {
    }

    /**
     * An intent for this package's PushService, which handles only intents whose "packageName"
     * extra names its own package.
     */
    public static Intent newPushIntent(Context context, String action) {
        return newIntent(context, action, PUSH_SERVICE);
    }

    public static Intent newDisplayIntent(Context context, String action) {
        return newIntent(context, action, DISPLAY_SERVICE);
    }

    private static Intent newIntent(Context context, String action, String service) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(action);
        intent.setClassName(pkg, service);
        intent.putExtra("packageName", pkg);
        return intent;
    }

    /**
     * True for the standalone push engine apk.
     */
    public static boolean isApk(String pkg) {
        return Device.LSF_APK.equals(pkg);
    }

    /**
     * Whether a system-update module is loaded into this process; this app ships none.
     */
    public static boolean susLoaded() {
        return false;
    }

    /**
     * The installed version code of pkg, -1 when it is not installed.
     */
    public static int getVersionCode(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * The class name of the activity on top, "" when unknown.
     */
    public static String getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null ? ""
                : tasks.get(0).topActivity.getClassName();
    }

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
