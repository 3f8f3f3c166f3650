package com.lenovo.lsf.push.func;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lenovo.lsf.common.ReflectUtils;
import com.lenovo.lsf.push.ui.DisplayService;
import com.lenovo.lsf.push.ui.DisplayTrigger;
import com.lenovo.lsf.push.util.AppUtil;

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
        ReflectUtils.invoke(statusBar, Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "collapsePanels" : "collapse", null);
    }

    /**
     * At timeMillis the waiting system messages are checked again.
     */
    public static void setMsgAlarm(Context context, long timeMillis) {
        Intent intent = AppUtil.newDisplayIntent(context, DisplayService.CHECK_SYSTEM_MSG);
        PendingIntent pi = PendingIntent.getService(context, DisplayTrigger.TRIGGER_REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, timeMillis, pi);
    }
}
