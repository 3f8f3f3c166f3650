package com.lenovo.lsf.push.stat;

import android.content.Context;
import android.provider.Settings;

import com.lenovo.lsf.push.log.PushLog;

/**
 * Notification access (NAC): the notifications that the engine shows in another package's name
 * (MagicNotify) need this package among the enabled notification listeners, which only the user
 * (or a system app) can grant.
 */
public class NacUtil {
    private static final String LISTENERS = "enabled_notification_listeners";

    private NacUtil() {
    }

    /**
     * Notes whether notification access is granted; this app holds no listener service of its
     * own, so it asks for none.
     */
    public static void enableNotification(Context context) {
        PushLog.i(context, "NacUtil", "notification access : " + testNac(context));
    }

    /**
     * Whether this package has notification access.
     */
    public static boolean testNac(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), LISTENERS);
        return listeners != null && listeners.contains(context.getPackageName() + "/");
    }
}
