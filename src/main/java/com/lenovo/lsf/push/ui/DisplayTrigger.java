/*
 * Decides when queued push system messages are shown. A body string comes in through addNewMsg and
 * is parsed, validated and filtered by target app; what is left is saved through mDao and held in
 * mWaitingList under the id the store returns. trigger walks the waiting list and asks canDo
 * whether each message should run, wait or be dropped with an error code. After that walk it ends
 * expired or surplus running messages, resumes paused downloads, checks manual installs and sets
 * an alarm for the next daily window. Every step that touches mWaitingList runs on the one
 * single-thread executor, so those steps never overlap and run in the order they are queued.
 */
package com.lenovo.lsf.push.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lenovo.lsf.push.dao.SysMessage;
import com.lenovo.lsf.push.dao.SysMsgStatus;
import com.lenovo.lsf.push.download.DownloadConstants;
import com.lenovo.lsf.push.download.DownloadController;
import com.lenovo.lsf.push.download.DownloadRequest;
import com.lenovo.lsf.push.download.DownloadStatus;
import com.lenovo.lsf.push.func.InstallManager;
import com.lenovo.lsf.push.func.NotifUtil;
import com.lenovo.lsf.push.func.ResourcesManager;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.stat.AbstractData;
import com.lenovo.lsf.push.stat.FeedBackDataImpl;
import com.lenovo.lsf.push.stat.NacUtil;
import com.lenovo.lsf.push.util.AppUtil;
import com.lenovo.lsf.push.util.FileUtil;
import com.lenovo.lsf.push.util.PushUtil;

import java.io.File;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DisplayTrigger {

    private static final String TAG = "DisplayTrigger";

    public static final int TRIGGER_REQUEST_CODE = 1001;

    public static final String RES_DOWNLOAD = "res_download";

    /**
     * Cap on both the waiting and running lists. With 13 entries, removeCount is 3, so indices 0
     * to 2 (the lowest keys, or the front of the running list) are ended with ERROR_EXCEED_COUNT.
     */
    private static final int STORAGE_SIZE = 10;

    /**
     * TO_WAIT and TO_RUN are the two non-error results of canDo and matchTime; any other string
     * they return is an error code that gets reported.
     */
    private static final String TO_WAIT = "TO_WAIT";

    private static final String TO_RUN = "TO_RUN";

    private static DisplayTrigger instance = null;

    /**
     * Radius in metres, so gps2distance returns metres.
     */
    public final double EARTH_RADIUS = 6378137.0;

    private final Context context;

    private DisplayManager mDm = null;

    /**
     * Keyed by the id mDao gave the stored body; the value holds the messages parsed from that
     * body. trigger only acts on lists holding exactly one message and deletes all others.
     */
    private SparseArray<ArrayList<SysMessage>> mWaitingList;

    private SysMsgDao mDao;

    /**
     * A single worker thread, so loadSysMsg, trigger and addNewMsg never run at the same time. The
     * SparseArray has no locking of its own, so this is what keeps it consistent.
     */
    private ExecutorService mExec = Executors.newSingleThreadExecutor();

    /**
     * The application context is kept so the singleton does not hold on to the caller's context.
     * DisplayAdapter is registered with the download controller before any message can start a
     * download.
     */
    private DisplayTrigger(Context context) {
        this.context = context.getApplicationContext();
        mDm = DisplayManager.instance(context);
        DownloadController.instance(context).initDownload(new DisplayAdapter());
        mWaitingList = new SparseArray<ArrayList<SysMessage>>();
        mDao = new SysMsgShareDaoImpl(context);
        // Queued first on the executor, so stored messages are back in mWaitingList before any
        // later trigger or addNewMsg task runs.
        loadSysMsg();
    }

    /**
     * Lazily creates the single instance; the context passed on the first call is the one used.
     */
    public static synchronized DisplayTrigger instance(Context context) {
        if (instance == null) {
            instance = new DisplayTrigger(context);
        }
        return instance;
    }

    private void loadSysMsg() {
        mExec.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each stored body is parsed again at startup under its original key, so ids
                    // in memory and in the store stay the same.
                    Map<Integer, String> all = mDao.getAll();
                    Set<Map.Entry<Integer, String>> entrySet = all.entrySet();
                    for (Map.Entry<Integer, String> entry : entrySet) {
                        // a body that no longer parses is kept as an empty list: trigger removes it
                        ArrayList<SysMessage> msgs = parseMsg(entry.getValue());
                        mWaitingList.put(entry.getKey(), msgs != null ? msgs : new ArrayList<SysMessage>());
                    }
                    log(context, "loadSysMsg >>> msg count=" + entrySet.size());

                    // enable notification access after loading messages.
                    NacUtil.enableNotification(context);
                } catch (RuntimeException e) {
                    PushLog.e(context, TAG, "loadSysMsg error : " + e);
                }
            }
        });
    }

    /**
     * Queues one evaluation pass. Callers return at once, and the work runs after any tasks
     * already queued.
     */
    public void trigger() {
        mExec.execute(new Runnable() {

            @Override
            public void run() {
                SysMessage sysMsg = null;
                FeedBackDataImpl feedback = FeedBackDataImpl.getInstance(context);
                try {
                    int size = mWaitingList.size();
                    log(context, "Waiting msg list size : " + size);
                    // Indices below removeCount are over the cap. They are not checked by canDo
                    // and go straight to the error branch with ERROR_EXCEED_COUNT.
                    int removeCount = size - STORAGE_SIZE;

                    DownloadStatus ds = DownloadStatus.getInstance(context);
                    // The loop walks backwards, so removing entry i with deleteWaitingMsg shifts
                    // only indices that have already been visited.
                    for (int i = size - 1; i >= 0; i--) {
                        int key = mWaitingList.keyAt(i);
                        ArrayList<SysMessage> msgList = mWaitingList.valueAt(i);
                        int count = msgList.size();
                        if (count == 1) {
                            sysMsg = msgList.get(0);
                            String canDo = AbstractData.ERROR_EXCEED_COUNT;
                            if (i >= removeCount) {
                                canDo = canDo(sysMsg);
                            }

                            if (canDo.equals(TO_RUN)) {
                                showMsg(sysMsg);
                                // Once shown, the message leaves the waiting list and the store,
                                // so the next pass will not show it again.
                                deleteWaitingMsg(key);
                                // prepare the predownload if required
                                preDownloadIfNeed(sysMsg, ds);
                            } else if (canDo.equals(TO_WAIT)) {
                                // try the predownload again anyway.
                                preDownloadIfNeed(sysMsg, ds);
                            } else {
                                // Any result that is neither TO_RUN nor TO_WAIT is an error code.
                                // The message is deleted, the error is reported, and the display
                                // task is ended with that code.
                                deleteWaitingMsg(key);
                                feedback.displayError(sysMsg, canDo);
                                mDm.endTask(sysMsg.messageFBID, canDo);
                            }
                        } else {
                            // A count of 0 comes from a stored body that no longer parses, as in
                            // loadSysMsg. Bodies holding several messages are also removed here
                            // without being shown.
                            log(context, "trigger remove invalid msg, count=" + count);
                            deleteWaitingMsg(key);
                        }
                    }

                    // remove displaying(running) messages if expired-time or
                    // expired-count.
                    clearRunningMsg(ds);

                    // resume all paused tasks.
                    DownloadController.instance(context).checkPausedTasks();

                    InstallManager.checkManualInstall(context);

                    // check whether we need to add an alarm.
                    addAlarmIfNeeded();
                } catch (RuntimeException e) {
                    log(context, "trigger : " + e);
                    // sysMsg is the last message the loop reached, or null if the failure came
                    // before any single-message entry.
                    feedback.displayError(sysMsg, AbstractData.ERROR_TRIGGER_EXCEPTION);
                }
            }
        });
    }

    /**
     * Sets an alarm at the earliest future "effectTime" begin of the waiting
     * messages.
     */
    private void addAlarmIfNeeded() {
        long alarm = 0;
        long current = System.currentTimeMillis();
        for (int i = 0; i < mWaitingList.size(); i++) {
            ArrayList<SysMessage> msgList = mWaitingList.valueAt(i);
            if (msgList.size() != 1) {
                continue;
            }

            SysMessage msg = msgList.get(0);
            if (msg == null || msg.show == null || msg.show.con == null) {
                continue;
            }

            // A missing or malformed effect time gives begin 0, which is never in the future, so
            // that message adds no alarm.
            long t = getBeginAndEnd(msg.show.con.timeEffect, current)[0];
            if (t <= current) {
                continue;
            }

            if (alarm == 0 || t < alarm) {
                alarm = t;
            }
        }

        if (alarm > 0) {
            NotifUtil.setMsgAlarm(context, alarm);
        }
    }

    /**
     * Ends running messages in two cases. Those at indices below removeCount are ended with
     * ERROR_EXCEED_COUNT. The rest are ended only when matchTime reports ERROR_EXCEED_TIME. A
     * message whose range is missing or invalid gets ERROR_INVALID_TIME instead, so it is not
     * ended here.
     */
    private void clearRunningMsg(DownloadStatus ds) {
        ArrayList<SysMessage> runningList = SysMsgStatus.getInstance(context).getRunningList();
        int size = runningList.size();
        log(context, "Running msg list size : " + size);
        int removeCount = size - STORAGE_SIZE;
        for (int i = size - 1; i >= 0; i--) {
            SysMessage msg = runningList.get(i);
            if (i < removeCount) {
                msg.result = AbstractData.ERROR_EXCEED_COUNT;
                endTask(ds, msg);
            } else if (AbstractData.ERROR_EXCEED_TIME.equals(matchTime(msg))) {
                msg.result = AbstractData.ERROR_EXCEED_TIME;
                endTask(ds, msg);
            }
        }
    }

    /**
     * msg.result must be set before this call. It is added to the download request for this fbid,
     * if there is one, and reported, and it is then passed to endTask as the reason.
     */
    private void endTask(DownloadStatus ds, SysMessage msg) {
        final DownloadRequest rqst = ds.getRequest(msg.messageFBID);
        if (rqst != null) {
            rqst.addError(msg.result);
            AbstractData.addAppDownload(context, "", "", msg.messageFBID, rqst.error);
        }
        mDm.endTask(msg.messageFBID, msg.result);
    }

    /**
     * Deletes from memory and from the store together, so a removed message is not loaded again at
     * the next start.
     */
    private void deleteWaitingMsg(int id) {
        mWaitingList.remove(id);
        int count = mDao.delete(id);
        log(context, "delete waiting msg >> id=" + id + ", count=" + count);
    }

    /**
     * A pre-download starts only if all of these hold: the message has a URL, no request exists
     * yet for this fbid, getNacError finds nothing, the installed version is older than lastver,
     * notifications are enabled for the message, the pre-install condition matches, and the device
     * is on Wi-Fi. The existing-request check keeps repeated trigger passes from adding the same
     * download again.
     */
    private void preDownloadIfNeed(final SysMessage sysMsg, DownloadStatus status) {
        // prepare the predownload if required
        String url = sysMsg.preDownload == null ? "" : sysMsg.preDownload.url;
        if (!TextUtils.isEmpty(url) && status.getRequest(sysMsg.messageFBID) == null
                && getNacError(sysMsg) == null) {
            // check the last version
            if (!matchLastVersion(sysMsg.intentUri)) {
                log(context, "preDownloadIfNeed: matchLastVersion=false, return");
            } else {
                // skip if notification has been disabled.
                if (!mDm.isShowNotif(sysMsg)) {
                    log(context, "Do not start predownload since notification is disabled.");
                } else {
                    boolean matchPreInstall = true;
                    if (sysMsg.show != null && sysMsg.show.con != null) {
                        matchPreInstall = matchPreInstall(sysMsg.show.con.preInstalls);
                    }
                    if (matchPreInstall
                            && "wifi".equalsIgnoreCase(getConnectType(context))) {
                        log(context, "predownload fbid=" + sysMsg.messageFBID);
                        DisplayAdapter.addDownload(context, sysMsg.messageFBID, url,
                                "predownload", DownloadConstants.PRE_DOWNLOAD + DownloadConstants.WIFI_ONLY);
                    }
                }
            }
        }

    }

    /**
     * Checked only for messages that set notifIconPkg; a null result means there is no problem or
     * the check is skipped. Forced messages always pass. Otherwise a missing fake package is
     * checked before notification access is tested.
     */
    private String getNacError(SysMessage msg) {
        String error = null;
        if (msg.notifIconPkg != null) {
            if (DisplayAdapter.isForceShow(msg)) {
                // forced messages bypass the check.
            } else if (DisplayAdapter.getFakePkg(context, msg) == null) {
                error = "ERROR_FAKE_PKG_NOT_FOUND";
            } else if (!NacUtil.testNac(context)) {
                error = "ERROR_NAC_NOT_WORK";
            }
        }
        return error;
    }

    /**
     * Checks run in a fixed order, and the first failure decides the result. First NAC and
     * lastver, which give errors. Then the time range, which can give TO_WAIT or an error. Then
     * the effect window, area, pre-install and network, which give TO_WAIT. Then resources, and
     * last the top activity. A message with no conditions skips to the resource check. When a
     * message has conditions, matchTime must see a complete and parsable range; otherwise
     * ERROR_INVALID_TIME is returned and trigger drops the message.
     */
    private String canDo(SysMessage msg) {
        String result = TO_RUN;

        String fbid = msg.messageFBID;

        SysMessage.Conditions con = null;

        /**
         * First, check the NAC issue.
         */
        String error = getNacError(msg);
        if (error != null) {
            result = error;
        } else if (!matchLastVersion(msg.intentUri)) {
            log(context, "canDo : matchLastVersion=false");
            result = AbstractData.ERROR_NOT_MATCH_LASTVERSION;
        } else if (msg.show == null || msg.show.con == null) {
            // no conditions to check
        } else {
            con = msg.show.con;
            // check the time
            result = matchTime(msg);
            if (result.equals(TO_WAIT)) {
                log(context, "canDo : wait for Time, fbid=" + fbid);
            } else if (result.equals(TO_RUN)) {

                if (!matchEffectTime(con.timeEffect)) {
                    log(context, "canDo : wait for EffectTime, fbid=" + fbid);
                    result = TO_WAIT;
                } else if (!matchArea(con.geoAreas)) {
                    log(context, "canDo : wait for Area, fbid=" + fbid);
                    result = TO_WAIT;
                } else if (!matchPreInstall(con.preInstalls)) {
                    log(context, "canDo : wait for PreInstall, fbid=" + fbid);
                    result = TO_WAIT;
                } else if (!matchNetModes(con.netModes)) {
                    log(context, "canDo : wait for NetModes, fbid=" + fbid);
                    result = TO_WAIT;
                }
            }
        }

        /**
         * If there is resources, check the resources anyway.
         */
        if (TO_RUN.equals(result) && !TextUtils.isEmpty(msg.bigNotifIntentURI)) {
            // Resources are checked only once every earlier check has passed. Unzipping or
            // starting a download therefore happens only for a message that is otherwise ready.
            result = getResStatus(msg);
        }

        // check if user is in one of activities
        if (TO_RUN.equals(result) && con != null) {
            // con is set only when the message has conditions, so messages without conditions skip
            // the activity check.
            if (!matchInActivity(con.inActivities)) {
                log(context, "canDo : wait for activities, fbid=" + fbid + ", activities="
                        + con.inActivities);
                result = TO_WAIT;
            }
        }

        return result;
    }

    /**
     * The resource zip has three states. A length of 0 starts a download and returns TO_WAIT, and
     * loadLsn runs trigger again when it finishes. A length equal to res_size is unzipped and
     * gives TO_RUN. Any other length returns TO_WAIT without starting another download.
     */
    private String getResStatus(SysMessage msg) {
        String result = TO_WAIT;
        try {
            Intent i = Intent.parseUri(msg.bigNotifIntentURI, Intent.URI_INTENT_SCHEME);
            final String url = i.getStringExtra("res_uri");

            String fbid = msg.messageFBID;
            String resZip = FileUtil.getResZip(context, fbid, url);
            if (resZip == null) {
                result = "ERROR_RES_ZIP_NULL";
            } else {
                // A missing or non-numeric res_size throws NumberFormatException, which the
                // RuntimeException branch turns into ERROR_GET_RES_STATUS.
                int resSize = Integer.parseInt(i.getStringExtra("res_size"));
                File zip = new File(resZip);
                long length = zip.length();
                log(context, "File length=" + length + ",expectLength=" + resSize);
                if (length == 0) {
                    ResourcesManager.loadFile(context, url, resZip, loadLsn);
                    log(context, "canDo : wait for ResDownload, fbid=" + fbid);
                } else if (length == resSize) {
                    String resDir = FileUtil.getResDir(context, fbid);
                    FileUtil.unZip(context, resZip, resDir);
                    result = TO_RUN;
                }
            }

        } catch (RuntimeException e) {
            log(context, "getResStatus : " + e);
            result = "ERROR_GET_RES_STATUS";
        } catch (URISyntaxException e) {
            log(context, "getResStatus : " + e);
            result = "ERROR_GET_RES_STATUS";
        }

        return result;
    }

    /**
     * A non-null result starts another trigger pass, so the waiting message is checked again once
     * its zip has arrived.
     */
    private ResourcesManager.LoadListener loadLsn = new ResourcesManager.LoadListener() {
        @Override
        public void onLoadComplete(Object result) {
            if (result != null) {
                trigger();
            }
        }

    };

    /**
     * Uses a substring test on the lowercased list, so "wifi,mobile" matches a netType of "wifi".
     * When there is no network, netType is empty and the result is false; an empty or null list
     * always matches.
     */
    private boolean matchNetModes(String netModes) {
        boolean match = true;
        if (netModes != null && netModes.length() > 0) {
            String modes = netModes.toLowerCase(Locale.getDefault());
            String netType = PushUtil.getNet(context);
            log(context, "netType:" + netType);
            if ("".equals(netType)) {
                match = false;
            } else if (!modes.contains(netType)) {
                match = false;
            }
        }

        return match;
    }

    /**
     * The range is read as "yyyy-MM-dd HH:mm". Both ends are exclusive: at exactly the begin or
     * end minute the result is TO_WAIT, because the time is neither after the end nor inside the
     * range. A missing range end, a missing condition or a parse failure leaves
     * ERROR_INVALID_TIME.
     */
    private String matchTime(SysMessage msg) {
        String result = AbstractData.ERROR_INVALID_TIME;

        if (msg != null && msg.show != null && msg.show.con != null) {
            String start = msg.show.con.rangeBegin;
            String end = msg.show.con.rangeEnd;

            // Without a complete range the time stays invalid.
            if (start != null && end != null) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                    Date begin = format.parse(start);
                    Date dEnd = format.parse(end);
                    Date curr = new Date();
                    if (curr.after(begin) && curr.before(dEnd)) {
                        result = TO_RUN;
                    } else if (curr.after(dEnd)) {
                        result = AbstractData.ERROR_EXCEED_TIME;
                    } else {
                        result = TO_WAIT;
                    }
                } catch (ParseException e) {
                    // an unparsable range stays invalid
                }
            }
        }

        return result;
    }

    /**
     * Turns a daily window such as "9:05-18:30" into today's begin and end in milliseconds. An
     * empty string, or one that fails the pattern, gives {0, 0}.
     */
    private long[] getBeginAndEnd(String effectTime, long currentTime) {
        long[] beginAndEnd = {
                0, 0
        };
        if (TextUtils.isEmpty(effectTime)) {
            return beginAndEnd;
        }

        String re = "^([0-9]|([0-1][0-9])|2[0-3]):([0-9]|[0-5][0-9])-([0-9]|([0-1][0-9])|2[0-3]):([0-9]|[0-5][0-9])$";
        Pattern pattern = Pattern.compile(re);
        Matcher matcher = pattern.matcher(effectTime);
        if (!matcher.matches()) {
            return beginAndEnd;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // The first 11 characters are the date plus its trailing space, so adding "9:05" gives a
        // full "yyyy-MM-dd HH:mm" string.
        String currentDay = format.format(new Date(currentTime)).substring(0, 11);
        String[] times = effectTime.split("-");

        try {
            Date begin = format.parse(currentDay + times[0]);
            Date end = format.parse(currentDay + times[1]);
            beginAndEnd[0] = begin.getTime();
            beginAndEnd[1] = end.getTime();
        } catch (ParseException e) {
            return beginAndEnd;
        }

        return beginAndEnd;
    }

    /**
     * A begin that is not before the end counts as a match. That covers {0, 0} from a missing
     * window and windows that cross midnight, such as "22:00-02:00". Otherwise both ends are
     * inclusive, unlike the range in matchTime.
     */
    private boolean matchEffectTime(String time) {
        boolean result = false;
        long curr = System.currentTimeMillis();
        long[] beginAndEnd = getBeginAndEnd(time, curr);
        long begin = beginAndEnd[0];
        long end = beginAndEnd[1];
        if (begin >= end) {
            /**
             * If begin >= end, the definition is invalid, return true
             * anyway.
             */
            log(context, "matchEffectTime : begin>=end, return true. " + time);
            result = true;
        } else {
            result = (curr >= begin && curr <= end);
        }
        return result;
    }

    /**
     * Returns true if the installed version is older than "lastver", or if the
     * version info is missing or invalid.
     */
    private boolean matchLastVersion(String intentURI) {
        boolean match = true;
        try {
            Intent intent = Intent.parseUri(intentURI, Intent.URI_INTENT_SCHEME);
            String lastver = intent.getStringExtra("lastver");
            String pkg = intent.getStringExtra("packname");

            if (!TextUtils.isEmpty(lastver) && !TextUtils.isEmpty(pkg)) {
                // A lastver of "120" with an installed version code of 118 matches; with 120 it
                // does not, so the message is not shown. A non-numeric lastver throws, and the
                // catch below turns that into a match.
                int versionCode = AppUtil.getVersionCode(context, pkg);
                int lastVersion = Integer.valueOf(lastver).intValue();
                match = versionCode < lastVersion;
                PushLog.i(context, "DisplayTrigger.matchLastVersion", "match:" + match + ",old version:"
                        + versionCode + ", new version:" + lastVersion);
            }
        } catch (URISyntaxException e) {
            PushLog.e(context, "DisplayTrigger.matchLastVersion", "URISyntaxException =" + e
                    + ". return match.");
            match = true;
        } catch (RuntimeException e) {
            PushLog.e(context, "DisplayTrigger.matchLastVersion", "RuntimeException =" + e
                    + ". return match.");
            match = true;
        }
        return match;
    }

    /**
     * Only a list with exactly one entry is checked; validate has already removed messages whose
     * list has any other size. With include set, a version of 150 and a range of 100 to 200 match.
     * With include cleared, any version of 0 or more means the package is installed, so the
     * message waits.
     */
    private boolean matchPreInstall(List<SysMessage.PreInstall> preInstalls) {
        boolean result = true;

        if (preInstalls != null && preInstalls.size() == 1) {
            SysMessage.PreInstall preInstall = preInstalls.get(0);
            int verCode = AppUtil.getVersionCode(context, preInstall.pkgName);
            log(context, "matchPreInstall verCode:" + verCode);

            boolean validVerCode = isValidVerCodeScope(preInstall, verCode);

            if (preInstall.include && validVerCode || !preInstall.include && verCode < 0) {
                /**
                 * If include = true, check whether the version code is
                 * within the scope. return true if it is.
                 *
                 * If include = false, check whether the package has been
                 * installed. return true if it does NOT be installed.
                 */
                result = true;
            } else {
                /**
                 * In other cases, return false, which means we should
                 * wait for these conditions.
                 */
                result = false;
            }
        }

        return result;
    }

    /**
     * Returns true if there is no activity list, or if the top activity is one
     * of the comma-separated activities.
     */
    private boolean matchInActivity(String inActivities) {
        // Names are trimmed and compared exactly. For "a.Main, b.Home", a top activity of "b.Home"
        // matches. A null list always matches.
        boolean result = true;
        if (inActivities != null) {
            result = false;
            String topActivity = AppUtil.getTopActivityName(context);
            String[] activities = inActivities.split(",");
            for (String act : activities) {
                if (topActivity.equals(act.trim())) {
                    return true;
                }
            }
        }
        return result;
    }

    private boolean matchArea(List<SysMessage.GeoArea> geoAreas) {
        // Always true, so canDo never waits on geoAreas.
        return true;
    }

    /**
     * Returns false if the apk is not installed (verCode < 0), otherwise true
     * unless verCode is outside [verCodeBegin, verCodeEnd]. An unparsable
     * range is not checked.
     */
    public boolean isValidVerCodeScope(SysMessage.PreInstall preInstall, int verCode) {
        // The range is inclusive: with begin 100 and end 200, both 100 and 200 are valid and 201
        // is not.
        boolean valid = true;
        if (verCode < 0) {
            valid = false;
        } else {
            try {
                int verCodeBegin = Integer.parseInt(preInstall.verCodeBegin);
                int verCodeEnd = Integer.parseInt(preInstall.verCodeEnd);
                if (verCode < verCodeBegin || verCode > verCodeEnd)
                    valid = false;
            } catch (NumberFormatException nfe) {
                // keep the result when the range cannot be parsed
            }
        }
        return valid;
    }

    /**
     * Haversine distance between two points given in degrees, returned in metres and rounded to
     * four decimal places by scaling by 10000 before Math.round.
     */
    public double gps2distance(double lat_a, double lng_a,
            double lat_b, double lng_b) {

        PushLog.i(context, "DisplayTrigger.gps2distance", "cell_lat_a:" + lat_a
                + "|cell_lng_a:" + lng_a);
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double latDiff = radLat1 - radLat2;
        double lngDiff = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(latDiff / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(lngDiff / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * Display failures are caught here. trigger still deletes the waiting entry after a failed
     * show, and the task is ended with a null result.
     */
    private void showMsg(SysMessage sysMsg) {
        log(context, "showMsg >> id=" + sysMsg.messageFBID);
        try {
            mDm.showMsg(sysMsg);

            // broadcast for the message showing.
            final String pkg = context.getPackageName();
            // The broadcast is sent only when AppUtil.isApk is false for this package.
            if (!AppUtil.isApk(pkg)) {
                PushUtil.sendMsgBroadcast(context, pkg,
                        sysMsg.messageFBID, sysMsg.notifTitle);
            }
        } catch (RuntimeException e) {
            log(context, "showMsg : " + e);
            FeedBackDataImpl.getInstance(context).displayError(sysMsg, AbstractData.ERROR_SHOW_MSG_EXCEPTION);
            mDm.endTask(sysMsg.messageFBID, null);
        }
    }

    /**
     * The body is stored only if at least one message survives validation and target filtering.
     * Messages handed to other apps are not kept. The trigger queued here runs after this task
     * ends, and a body left with more than one message is removed by that pass.
     */
    public void addNewMsg(final String body) {
        mExec.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    log(context, "addNewMsg >>> body =" + body);
                    ArrayList<SysMessage> msgs = parseMsg(body);
                    validate(msgs);
                    msgs = passToAppifNeeded(msgs);

                    if (msgs != null && msgs.size() != 0) {
                        int key = mDao.insert(body);
                        mWaitingList.put(key, msgs);
                        trigger();
                    }

                } catch (RuntimeException e) {
                    log(context, "addNewMsg error : " + e);
                }
            }
        });
    }

    /**
     * If target exists and not myself, pass the payload to the target. If
     * target does not exist and showWithOutTar = true : Show it anyway. If
     * target does not exist and showWithOutTar is not set : Ignore it. If do
     * not assign target field, show it anyway.
     */
    private ArrayList<SysMessage> passToAppifNeeded(ArrayList<SysMessage> msgs) {

        final String tag = "DisplayTrigger.passToAppifNeeded";

        ArrayList<SysMessage> myMsgs = null;
        if (msgs != null) {
            myMsgs = new ArrayList<SysMessage>();

            for (SysMessage msg : msgs) {
                SysMessage.TargetApp targetApp = msg.targetApp;
                if (targetApp != null) {
                    // A target counts as present only when its installed version code is at least
                    // the one the message asks for.
                    if (isExisted(targetApp)) {
                        if (!targetIsMyself(context, targetApp)) {
                            PushLog.d(context, tag, "pass to app : " + targetApp.packageName);
                            // The message is handed on and is not added to myMsgs, so this app
                            // never stores or shows it.
                            passToApp(msg);
                        } else {
                            PushLog.d(context, tag, "pass to myself");
                            // delay to pass.
                            myMsgs.add(msg);
                        }
                    } else {
                        PushLog.d(context, tag, "target does not exist");
                        if (msg.showWithoutTar) {
                            PushLog.d(context, tag, "show it anyway");
                            myMsgs.add(msg);
                        }
                    }
                } else {
                    myMsgs.add(msg);
                }
            }
        }

        return myMsgs;
    }

    /**
     * Accept the specified message if and only if there is and only be one tag
     * of preInstall when preInstall=true : it should accept versionCodeMin and versionCodeMax when
     * preInstall=false : it should not accept versionCodeMin and versionCodeMax
     *
     * @param msgs to be validated
     */
    private void validate(ArrayList<SysMessage> msgs) {
        // Removes messages from the list in place. A list of pre-installs of any size other than
        // one is removed, including an empty one. A single entry must have both version bounds
        // when include is set and neither bound when it is not.
        final String tag = "DisplayTrigger.validate";
        if (msgs != null) {
            Iterator<SysMessage> iterator = msgs.iterator();
            while (iterator.hasNext()) {
                SysMessage msg = iterator.next();
                if (msg != null && msg.show != null && msg.show.con != null
                        && msg.show.con.preInstalls != null) {
                    List<SysMessage.PreInstall> preInstalls = msg.show.con.preInstalls;
                    if (msg.show.con.preInstalls.size() != 1) {
                        iterator.remove();
                        PushLog.i(context, tag, "Remove SystemMsg, more than one preinstall-tag");
                    } else {
                        SysMessage.PreInstall preInstall = preInstalls.get(0);
                        if (preInstall.include) {
                            if (TextUtils.isEmpty(preInstall.verCodeBegin)
                                    || TextUtils.isEmpty(preInstall.verCodeEnd)) {
                                iterator.remove();
                                PushLog.i(context, tag,
                                        "Remove SystemMsg, required version info when preinstall is true");
                            }
                        } else {
                            if (!TextUtils.isEmpty(preInstall.verCodeBegin)
                                    || !TextUtils.isEmpty(preInstall.verCodeEnd)) {
                                iterator.remove();
                                PushLog.i(context, tag,
                                        "Remove SystemMsg, forbidden version info when preinstall is false");
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean targetIsMyself(Context context, SysMessage.TargetApp targetApp) {
        // Targets naming this app's own package are kept and shown here instead of being handed
        // on.
        return context != null && targetApp != null
                && context.getPackageName().equals(targetApp.packageName);
    }

    /**
     * Pass the payload to the specified app.
     *
     * @param msg object with payload and target package name
     */
    private void passToApp(SysMessage msg) {
        final String packageName = msg.targetApp.packageName;
        if (!TextUtils.isEmpty(packageName)) {
            // start the DisplayService of the target app
            Intent i = new Intent(DisplayService.SYSTEM_MSG);
            i.setClassName(packageName,
                    DisplayService.class.getName());
            i.putExtra("packageName", packageName);
            i.putExtra("body", msg.payload);
            context.startService(i);
        }
    }

    private boolean isExisted(SysMessage.TargetApp app) {
        return AppUtil.getVersionCode(context, app.packageName) >= app.versionCode;
    }

    private ArrayList<SysMessage> parseMsg(String body) {
        // Any parse failure is logged and gives null; callers treat null as no messages.
        ArrayList<SysMessage> sysMsgs = null;
        try {
            sysMsgs = SysMsgStatus.parseMsg(body);
        } catch (Exception e) {
            PushLog.e(context, TAG, "parseMsg : " + e);
        }
        return sysMsgs;
    }

    public static String getConnectType(Context context) {
        // Wi-Fi is checked before mobile, so when both are connected the result is "wifi".
        // preDownloadIfNeed starts a download only when the result is "wifi".
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        return (wifiInfo != null && wifiInfo.isConnected()) ? "wifi" : (mobileInfo != null && mobileInfo
                .isConnected()) ? "mobile" : "other";
    }

    private static void log(Context context, String msg) {
        PushLog.i(context, TAG, msg);
    }
}
