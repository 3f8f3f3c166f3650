/*
 * Routes each start intent by its action to the push display and reporting singletons. Message
 * bodies join DisplayTrigger's queue. A check action first runs the display trigger and then a
 * data report. Notification clicks and clears go to DisplayManager, keyed by the message's fbid.
 * The install-list action runs the installed-app report. No state is kept here between starts.
 */
package com.lenovo.lsf.push.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.stat.InstallAppListReportImpl;
import com.lenovo.lsf.push.stat.PushDataReportImpl;

/**
 * Takes the system messages (from the poll, from an app's PushMessageReceiver, from another
 * app's engine) to DisplayTrigger, and the checks, notification events and report alarms that
 * AppUtil.newDisplayIntent sends here.
 */
public class DisplayService extends Service {
    private static final String TAG = "DisplayService";
    public static final String SYSTEM_MSG = "com.lenovo.lsf.intent.action.SYSTEM_MSG";
    public static final String APP_SYSTEM_MSG = "com.lenovo.lsf.intent.action.APP_SYSTEM_MSG";
    public static final String CHECK_SYSTEM_MSG = "com.lenovo.lsf.intent.internal.CHECK_SYSTEM_MSG";
    public static final String CLEAR_NOTIF = "com.lenovo.lsf.intent.internal.CLEAR_NOTIF";
    public static final String CLICK_NOTIF = "com.lenovo.lsf.intent.internal.CLICK_NOTIF";
    public static final String REPORT_INSTALL_LIST = "com.lenovo.lsf.device.action_report_install_list";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so this service is reached only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, which matches no branch, so the start is only logged
        // and then ignored.
        String action = intent == null ? null : intent.getAction();
        PushLog.i(this, TAG, "onStartCommand : " + action);
        if (SYSTEM_MSG.equals(action) || APP_SYSTEM_MSG.equals(action)) {
            // SYSTEM_MSG and APP_SYSTEM_MSG are handled alike, and the body text is passed on
            // unchecked.
            DisplayTrigger.instance(this).addNewMsg(intent.getStringExtra("body"));
        } else if (CHECK_SYSTEM_MSG.equals(action)) {
            DisplayTrigger.instance(this).trigger();
            PushDataReportImpl.getInstance(this).doDataReport(false);
        } else if (CLICK_NOTIF.equals(action)) {
            DisplayManager.instance(this).click(intent.getStringExtra("fbid"));
        } else if (CLEAR_NOTIF.equals(action)) {
            DisplayManager.instance(this).clearNotif(intent.getStringExtra("fbid"),
                    intent.getStringExtra("eventName"));
        } else if (REPORT_INSTALL_LIST.equals(action)) {
            InstallAppListReportImpl.getInstance(this).doInstallAppReport();
        }
        // If the process is killed, the system does not restart the service, and any starts not
        // yet handled are not replayed.
        return START_NOT_STICKY;
    }
}
