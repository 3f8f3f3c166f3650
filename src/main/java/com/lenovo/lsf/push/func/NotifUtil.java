package com.lenovo.lsf.push.func;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lenovo.lsf.common.ReflectUtils;

/**
 * Notification helpers.
 */
public class NotifUtil {

    private NotifUtil() {
    }

    /**
     * Starts intent's service when the notification is used; null intent gives null.
     */
    public static PendingIntent getServicePending(Context context, Intent intent) {
        return intent == null ? null
                : PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Closes the notification panel (hidden StatusBarManager API).
     */
    public static void collapseStatusBar(Context context) {
        Object statusBar = context.getSystemService("statusbar");
        ReflectUtils.invoke(statusBar, Build.VERSION.SDK_INT >= 17 ? "collapsePanels" : "collapse", null);
    }
}
