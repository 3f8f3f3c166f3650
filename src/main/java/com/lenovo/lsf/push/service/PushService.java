/*
 * Android service that hosts the poll command engine and feeds it Commands. getInstance lazily
 * creates the PushServiceImpl binder and registers the screen receiver on first use, and both
 * onCreate and onBind call it. Start intents that carry this app's package name go to the impl
 * while a wake lock is held. PUSH_TYPE_CONTROL changes the push mode; any other action becomes a
 * Command. The impl creates one PollCommandEngine with its own queue on first need. Screen-on
 * broadcasts, handled on a shared worker thread, enqueue START_ALL_SERVICE, and onDestroy
 * unregisters the receiver, cancels the poll alarm and interrupts the engine.
 */
package com.lenovo.lsf.push.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.lenovo.lsf.common.PushWakeLock;
import com.lenovo.lsf.common.WorkerThread;
import com.lenovo.lsf.constant.Constant;
import com.lenovo.lsf.push.download.ProgressBarManager;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.net.IPushConnector;
import com.lenovo.lsf.push.net.PushAlarmProxy;
import com.lenovo.lsf.push.net.PushMessagePollImpl;
import com.lenovo.lsf.push.util.PushReg;
import com.lenovo.lsf.push.util.PushSharedPreferences;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PushService extends Service {

    /**
     * Created on the first getInstance; onReceiveCmd, onStartCommand and onDestroy dereference it
     * and rely on onCreate having run first.
     */
    private PushServiceImpl pushServiceImpl;
    public static final String PUSHTYPE = "pushType";
    public static final String ONLYUDP = "ONLYUDP";
    public static final String ONLYPOLL = "ONLYPOLL";
    public static final String AUTO = "AUTO";
    public static final String PUSH_SERVICE_WAKE_LOCK = "PUSH_SERVICE_WAKE_LOCK";

    /**
     * The null check means the screen receiver is registered only once per service instance,
     * matching the single unregisterReceiver in onDestroy.
     */
    public PushServiceImpl getInstance() {
        if (pushServiceImpl == null) {
            pushServiceImpl = new PushServiceImpl(this);
            PushLog.k(this, "PushService.getInstance : reg screen_on_off.");
            IntentFilter intentfilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            intentfilter.addAction(Intent.ACTION_SCREEN_ON);
            intentfilter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(receiver, intentfilter);
        }
        return pushServiceImpl;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getInstance();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            Handler handler = WorkerThread.getInstance().getHandler();
            // If the worker thread has no handler yet, the broadcast is dropped.
            if (handler != null) {
                handler.post(new Runnable() {
                    public void run() {
                        String tag = "PushService.onReceive";
                        try {
                            onReceiveCmd(context, intent);
                        } catch (RuntimeException e) {
                            PushLog.e(context, tag, "e=" + e);
                        }
                    }
                });
            }
        }
    };

    private void onReceiveCmd(Context context, Intent intent) {
        String tag = "PushService.onReceiveCmd";
        try {
            final String action = intent.getAction();
            final String pkg = context.getPackageName();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                PushLog.i(context, tag, "SCREEN_ON : " + pkg);
                // Screen-on goes through the same queueing path as an external start action, using
                // request code -1.
                pushServiceImpl.onStartCommand("com.lenovo.lsf.intent.internal.START_ALL_SERVICE", -1);
                ProgressBarManager.instance(context).startRefresh();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                ProgressBarManager.instance(context).stopRefresh();
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                }
            }
        } catch (RuntimeException e) {
            PushLog.e(context, tag, "PushService onReceive e=" + e);
        } catch (RemoteException e) {
            PushLog.e(context, tag, "PushService onReceive e=" + e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String tag = "PushService.onStartCommand";
        try {
            if (intent == null) {
                PushLog.i(this, tag, "intent is null");
                // Android restarts a START_STICKY service with a null intent, so this case is
                // expected and ignored.
                return Service.START_STICKY;
            }
            if (intent.getAction() == null) {
                PushLog.i(this, tag, "action is null");
                return Service.START_STICKY;
            }
            final String action = intent.getAction();
            String packageName = intent.getStringExtra("packageName");
            String thisPackage = getPackageName();
            // A missing packageName extra is null and fails this equals, so such intents are
            // ignored like foreign ones.
            if (!thisPackage.equals(packageName)) {
                return Service.START_STICKY;
            }
            // The wake lock covers only the queueing of the command; the finally block releases it
            // even when the impl throws.
            PushWakeLock.acquire(this, PUSH_SERVICE_WAKE_LOCK, 30);
            if (action.equals("com.lenovo.lsf.intent.PUSH_TYPE_CONTROL")) {
                final String pushType = intent.getStringExtra(PUSHTYPE);
                pushServiceImpl.pushTypeControl(pushType);
            } else {
                final int requestCode = intent.getIntExtra("requestCode", -1);
                pushServiceImpl.onStartCommand(action, requestCode);
            }
        } catch (RuntimeException e) {
            PushLog.e(this, "PushService.onStartCommand", "e:" + e);
        } catch (RemoteException e) {
            PushLog.e(this, "PushService.onStartCommand", "e:" + e);
        } finally {
            PushWakeLock.release(this, PUSH_SERVICE_WAKE_LOCK);
        }
        int retVal = Service.START_STICKY;
        // START_STICKY is the default; Constant.NEED_EXIT set to "true", compared
        // case-insensitively, turns off restart.
        boolean needExit = "true".equalsIgnoreCase(Constant.NEED_EXIT);
        if (needExit) {
            PushLog.i(this, "PushService.onStartCommand", "need exit,return START_NOT_STICKY");
            retVal = Service.START_NOT_STICKY;
        }
        return retVal;
    }

    @Override
    public void onDestroy() {
        try {
            PushLog.k(this, "PushService.onDestroy : unreg screen_on and cancel alarm.");
            unregisterReceiver(receiver);
            PushAlarmProxy.cancelPollAlarm(this);
            if (pushServiceImpl.pollCommandEngine != null) {
                // Interrupting makes the engine's blocking take() throw InterruptedException,
                // which ends its run loop.
                pushServiceImpl.pollCommandEngine.interrupt();
            }
        } catch (RuntimeException e) {
            PushLog.k(this, "PushService.onDestroy e = " + e);
        }
        super.onDestroy();
    }

    public class PushServiceImpl extends Binder {

        private PushService pushService;
        /**
         * One of AUTO, ONLYPOLL or ONLYUDP, persisted so the mode survives a service restart.
         */
        private String mPushType = null;

        private BlockingQueue<Command> pollCommandQueue;
        private IPushConnector pollImpl;

        private PollCommandEngine pollCommandEngine;

        public PushServiceImpl(PushService pushService) {
            this.pushService = pushService;
            // read the pushType from SharedPreferences
            PushSharedPreferences typeSp = new PushSharedPreferences(pushService, PUSHTYPE);
            mPushType = typeSp.getString(PUSHTYPE, AUTO);
            // get poll impl
            pollImpl = PushMessagePollImpl.getImpl(pushService);
        }

        /**
         * Called only from synchronized methods, so at most one engine and queue are created; the
         * queue exists before the engine starts and before any offer.
         */
        private void startEngine() {
            // poll commandEngine is null
            if (pollCommandEngine == null) {
                pollCommandQueue = new LinkedBlockingQueue<Command>();
                pollCommandEngine = new PollCommandEngine(this, pollCommandQueue);
                pollCommandEngine.start();
            }
        }

        /**
         * The command is queued unless realTimePoll is set and the type is neither ONLYPOLL nor
         * AUTO. Example: with ONLYUDP and realTimePoll true nothing is queued; with realTimePoll
         * false the command is queued.
         */
        public synchronized void onStartCommand(String action, int requestCode) throws RemoteException {
            startEngine();
            Command command = new Command(action, requestCode);
            final boolean realTimePoll = PushReg.isRealTimePoll(pushService);
            if (!mPushType.equals(ONLYUDP)) {
                if (!realTimePoll && mPushType.equals(AUTO)) {
                }
            }
            if (realTimePoll && !mPushType.equals(ONLYPOLL)
                    && !mPushType.equals(AUTO)) {

            } else {
                // hand the command to the already started pollCommandEngine
                pollCommandQueue.offer(command);
            }
        }

        /**
         * Stores the new type even when it matches none of the three modes, in which case nothing
         * is queued.
         */
        public synchronized void pushTypeControl(String pushType) throws RemoteException {
            setPushType(pushType);
            startEngine();
            Command command;

            // reset poll failure and UDP state
            pollImpl.resetFailCount();
            pollImpl.resetUdpAvaliable();

            // AUTO :
            if (mPushType.equals(AUTO)) {

                // The action contains START_ALL, so the engine treats it as a start action and
                // applies its interval and midnight checks.
                command = new Command("com.lenovo.lsf.intent.internal.START_ALL_SERVICE", -1);
                PushLog.i(pushService, "PushServiceImpl.pushTypeControl", "PushType.AUTO , ACTION_INTERNAL_START_ALL");
                pollCommandQueue.offer(command);

            } else if (mPushType.equals(ONLYPOLL)) { // ONLYPOLL :

                command = new Command("com.lenovo.lsf.intent.internal.START_ALL_SERVICE", -1);
                PushLog.i(pushService, "PushServiceImpl.pushTypeControl",
                        "PushType.ONLYPOLL, ACTION_INTERNAL_START_ALL");
                pollCommandQueue.offer(command);

            } else if (mPushType.equals(ONLYUDP)) { // ONLYUDP:

                // STOP_ALL_SERVICE is not a start action, so the engine passes it to doCommand
                // without those checks.
                command = new Command("com.lenovo.lsf.intent.internal.STOP_ALL_SERVICE", -1);
                PushLog.i(pushService, "PushServiceImpl.pushTypeControl", "PushType.ONLYUDP, ACTION_INTERNAL_STOP_ALL");
                pollCommandQueue.offer(command);
            }
        }

        public synchronized void setPushType(String pushType) {
            this.mPushType = pushType;
            // Writes to the same preferences file the constructor reads, so a restarted service
            // picks up this mode.
            PushSharedPreferences typeSp = new PushSharedPreferences(pushService, PUSHTYPE);
            typeSp.putString(PUSHTYPE, mPushType);
        }

        public synchronized PushService getPushService() {
            return pushService;
        }

        public synchronized IPushConnector getPollImpl() {
            return pollImpl;
        }
    }
}
