/*
 * Runs a worker thread that takes Commands one at a time from a shared blocking queue and passes
 * them to a subclass's doCommand. Before each command it compares the current network with the
 * last one seen. If the network changed, or a data report is due, it starts a system-message check
 * and waits three seconds. Start actions also refresh the poll alarm and must pass several checks
 * before doCommand runs: a network is present, no poll is running, the data limit is not reached,
 * enough minutes have passed since the last recorded poll, and the time is not just after
 * midnight.
 */
package com.lenovo.lsf.push.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lenovo.lsf.common.SettingsUtil;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.net.PushAlarmProxy;
import com.lenovo.lsf.push.net.PushMessagePollImpl;
import com.lenovo.lsf.push.stat.PushDataReportImpl;
import com.lenovo.lsf.push.util.AppUtil;
import com.lenovo.lsf.push.util.PushReg;
import com.lenovo.lsf.push.util.PushUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.BlockingQueue;

public abstract class CommandEngine extends Thread {
    private String engineName;
    PushService.PushServiceImpl pushServiceImpl;
    BlockingQueue<Command> commandQueue = null;
    /**
     * Last non-empty network name seen; it is cleared when there is no network, so the next
     * connection counts as a change and triggers the system-message check again.
     */
    private String mNet = "";
    private Random mRandom = new Random();
    /**
     * Zero-padded 24-hour strings such as "00:03:10", so plain string comparison in checkZero
     * orders times correctly.
     */
    private SimpleDateFormat mFmt = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    public CommandEngine(String engineName, PushService.PushServiceImpl pushServiceImpl,
            BlockingQueue<Command> commandQueue) {
        this.pushServiceImpl = pushServiceImpl;
        this.commandQueue = commandQueue;
        this.engineName = engineName;
    }

    public void run() {
        Command command;
        PushService pushService = pushServiceImpl.getPushService();
        String tag = engineName + ".run";
        try {
            // take() blocks until a command is queued, so this loop does not spin. The thread ends
            // only when it is interrupted; a command that throws is logged and the next one runs.
            while ((command = commandQueue.take()) != null) {
                try {
                    runCommand(command);
                } catch (RuntimeException e) {
                    PushLog.e(pushService, tag, e.toString());
                }
                // Paces processing to at most one command per second; an interrupt during this
                // sleep also ends the loop.
                Thread.sleep(1000);
            }
        } catch (RuntimeException e) {
            PushLog.e(pushService, tag, e.toString());
        } catch (InterruptedException e) {
            PushLog.e(pushService, tag, e.toString());
        }
    }

    /**
     * Runs on the engine thread for each queued command; network bookkeeping happens first, so the
     * start-action checks below see the updated mNet.
     */
    private void runCommand(Command command) throws InterruptedException {
        PushService pushService = pushServiceImpl.getPushService();
        String net = PushUtil.getNet(pushService);
        if (TextUtils.isEmpty(net)) {
            mNet = "";
        } else if (!net.equals(mNet) || PushDataReportImpl.getInstance(pushService).needReport()) {
            mNet = net;
            Intent checkIntent = AppUtil.newDisplayIntent(pushService,
                    "com.lenovo.lsf.intent.internal.CHECK_SYSTEM_MSG");
            pushService.startService(checkIntent);
            try {
                // An interrupt during this pause is swallowed, so the current command still runs
                // and the loop only stops at the next blocking call.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // Ignore.
            }
        }
        // special handling for start action
        if (isStartAction(pushService, command.getAction())) {
            PushAlarmProxy.updatePollAlarm(pushService);
            if (!TextUtils.isEmpty(mNet)) {
                long current = System.currentTimeMillis();
                PushMessagePollImpl impl = PushMessagePollImpl.getImpl(pushService);
                // A start action that arrives while a poll is running is dropped, not requeued.
                if (impl.pollRunning) {
                    PushLog.i(pushService, engineName, "Poll is running");
                } else {
                    if (checkData(pushService, current)) {
                        // The poll time is stored before doCommand, so a start action arriving
                        // within the interval is refused even if this command fails.
                        SettingsUtil.putLong(pushService, "lsf_poll_time", current);
                        doCommand(command);
                    }
                }
            }
        } else {
            doCommand(command);
        }
    }

    public abstract void doCommand(Command command);

    /**
     * Matches ONLINE_SERVICE exactly or any action containing START_ALL, such as the internal
     * START_ALL_SERVICE. SWITCH_ON_SERVICE also counts, and it turns the push switch on as a side
     * effect of the check.
     */
    public boolean isStartAction(Context cx, String action) {
        boolean flag = false;
        if (action.equals("com.lenovo.lsf.intent.ONLINE_SERVICE") || action.contains("START_ALL")) {
            flag = true;
        } else if (action.equals("com.lenovo.lsf.intent.SWITCH_ON_SERVICE")) {
            PushUtil.setSwitch(cx, true);
            flag = true;
        }
        return flag;
    }

    private boolean checkData(Context cx, long current) {
        boolean flag = false;
        if (!PushUtil.isDataLimit(cx)) {
            if (checkApp(cx, current)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * The interval is lsf_single_minutes when no registration exists, defaulting to 5 when unset
     * or not positive. Otherwise it is lsf_normal_minutes, where the default 0 makes seconds 0, so
     * any non-negative timeDiff passes.
     */
    private boolean checkApp(Context cx, long current) {
        boolean flag = false;
        boolean isRegEmpty = PushReg.isRegEmpty(cx);
        long minutes;
        if (isRegEmpty) {
            minutes = SettingsUtil.getLong(cx, "lsf_single_minutes", 0);
            if (minutes <= 0) {
                minutes = 5;
            }
            PushLog.i(cx, engineName, "lsf_single_minutes" + "=" + minutes);
        } else {
            minutes = SettingsUtil.getLong(cx, "lsf_normal_minutes", 0);
            PushLog.i(cx, engineName, "lsf_normal_minutes" + "=" + minutes);
        }
        long pollTime = SettingsUtil.getLong(cx, "lsf_poll_time", 0);
        // Example: minutes 5 gives seconds 300; a last poll 120 s ago gives timeDiff 120, so the
        // result is false. A negative timeDiff, meaning the clock moved back, counts as due.
        long timeDiff = (current - pollTime) / 1000;
        long seconds = minutes * 60;
        if (timeDiff < 0 || timeDiff >= seconds) {
            PushLog.i(cx, engineName, "Return true : timeDiff=" + timeDiff + ", seconds=" + seconds);
            flag = checkZero(cx, current, isRegEmpty);
        } else {
            PushLog.i(cx, engineName, "Return false : timeDiff=" + timeDiff + ", seconds=" + seconds);
        }
        return flag;
    }

    private boolean checkZero(Context cx, long current, boolean isRegEmpty) {
        // Between 00:00:00 and 00:05:00, defer the poll by a random delay via alarm
        boolean flag = true;
        String hms = mFmt.format(new Date(current));
        if (hms.compareTo("00:00:00") >= 0 && hms.compareTo("00:05:00") <= 0) {
            // With no registration the delay is 5 + 0..299, so 5 to 304 minutes; otherwise it is 5
            // to 14. At 00:02:00, a nextInt result of 3 sets the alarm for 00:10:00.
            long minutes = 5 + mRandom.nextInt(isRegEmpty ? 300 : 10);
            long time = current + minutes * 60000L;
            PushLog.i(cx, engineName, "set alarm to " + mFmt.format(new Date(time)));
            AlarmManager aManager = (AlarmManager) cx.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pIntent = PushAlarmProxy.getPendingIntent(cx);
            aManager.set(PushReg.getAlarmType(cx), time, pIntent);
            // Returning false means this start action skips the poll; the alarm's pending intent
            // brings a later one.
            flag = false;
        }
        return flag;
    }
}
