package com.lenovo.lsf.push.func;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Notifications shown in the name of another package, by a notification service that package
 * hosts.
 */
public class MagicNotify {

    private MagicNotify() {
    }

    /**
     * Whether the target package took the notification. No package on this device hosts such a
     * service, so the caller shows its own notification.
     */
    public static boolean sendNotif(Context context, String type, NotifData data) {
        return false;
    }

    /**
     * The application icon of pkg, 0 when pkg is not installed.
     */
    public static int getIconId(Context context, String pkg) {
        try {
            return context.getPackageManager().getApplicationInfo(pkg, 0).icon;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
