/*
 * Runs HTTP long polling for push messages from one shared instance: start() launches a
 * PollThread, which builds a poll URL from the stored ack and the daily poll count, sends a POST,
 * and repeats after a five-second pause while replies bring new messages or the engine counts as
 * high level. Each reply is parsed as XML into PushMessage records, and parseMessage leaves the
 * reply's RepID in mAckId, which the thread compares with the saved ack to decide whether to
 * dispatch. Dispatch skips message ids already in a saved id list and routes each message by its
 * sid to a system-message service intent or to a broadcast for the registered app. pollRunning
 * keeps a second thread from starting and is cleared in the thread's finally block.
 */
package com.lenovo.lsf.push.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.lenovo.lsf.common.HttpUtil;
import com.lenovo.lsf.common.SettingsUtil;
import com.lenovo.lsf.push.PushSDK;
import com.lenovo.lsf.push.dao.PushDAONetAware;
import com.lenovo.lsf.push.log.PushEngineLogger;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.stat.vo.EngineDescription;
import com.lenovo.lsf.push.util.AppUtil;
import com.lenovo.lsf.push.util.FileUtil;
import com.lenovo.lsf.push.util.PushRSAUtil;
import com.lenovo.lsf.push.util.PushReg;
import com.lenovo.lsf.push.util.PushSharedPreferences;
import com.lenovo.lsf.push.util.PushUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PushMessagePollImpl extends PushDAONetAware implements IPushConnector {

    /**
     * 轮询失败次数上限
     */
    public static final int MAX_POLL_FAIL_COUNT = 7 * 24;
    /**
     * Value that resetFailCount restores; start() compares pollFailCount with MAX_POLL_FAIL_COUNT
     * (7 * 24 = 168) and returns without polling once it is exceeded.
     */
    public static final int INIT_POLL_FAIL_COUNT = 0;
    
    /**
     * Settings key holding the last dispatched RepID; getUrl sends it back as the ack parameter
     * and the poll loop compares new RepIDs against it.
     */
    public static final String LSF_ACK = "lsf_ack";
    /**
     * Query fragment added only to the day's first poll (count 0), together with a 600-second
     * window.
     */
    public static final String SINGLE_POLL = "singlepoll=true";
    public static final String POLL_WAKE_LOCK = "POLL_WAKE_LOCK";

    /**
     * Created lazily by getImpl from the first Context passed in; Contexts passed on later calls
     * are ignored.
     */
    private static PushMessagePollImpl impl = null;

    /**
     * volatile because the poll thread clears it in its finally block while start() reads it on
     * the caller's thread; true means a PollThread is live.
     */
    public volatile boolean pollRunning = false;
    private boolean udpAvaliable = false;
    private int pollFailCount = INIT_POLL_FAIL_COUNT;
    /**
     * RepID from the most recent parseMessage call, or null when the reply had none; the poll loop
     * reads it right after parsing, so parsing and this check must stay in that order on the same
     * thread.
     */
    private String mAckId = null;

    private PushMessagePollImpl(Context context){
        super(context);
    }

    /**
     * synchronized so two callers cannot each construct an instance on first use.
     */
    public static synchronized PushMessagePollImpl getImpl(Context context){
        if(impl == null){
            impl = new PushMessagePollImpl(context);
        }
        return impl;
    }

    /**
     * 将"天"的长轮询次数重置为0
     */
    @Override
    public void resetDayPollCount() {
        // A day count of 0 makes the next getUrl call request the single 600-second poll.
        PushUtil.setDayPollCount(context, 0);
    }

    @Override
    public void resetFailCount() {
        pollFailCount = INIT_POLL_FAIL_COUNT;
    }

    @Override
    public synchronized void start() {
        // With logging enabled and AppUtil.susLoaded() true, the local test message file is
        // replayed as a system notification on every start call, even when a poll is already
        // running.
        if (PushEngineLogger.isEnableLog(context) && AppUtil.susLoaded()) {
            runTestMsg();
        }
        // Because start is synchronized, checking and setting pollRunning cannot race with another
        // start call; a second call while a thread runs only logs and returns.
        if(pollRunning){
            PushLog.k(context, "poll is running, return.");
            return;
        }
        if (pollFailCount > MAX_POLL_FAIL_COUNT) {
            PushLog.k(context, "poll fail count > MAX, return.");
            return;
        }
        pollRunning = true;
        PushLog.k(context, "Engine T: start poll");
        new PollThread().start();
    }

    private void runTestMsg() {
        // An empty path from FileUtil means there is no test file location, so nothing is sent.
        String path = FileUtil.getPushPath(context, "test_sys_msg.txt");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            FileInputStream fis = new FileInputStream(path);
            byte[] buf = new byte[2048];
            StringBuilder sb = new StringBuilder();
            int len;
            try {
                while ((len = fis.read(buf)) > 0) {
                    sb.append(new String(buf, 0, len));
                }
            } finally {
                // Closed in finally, so a read error still releases the file before the outer
                // catch logs it.
                fis.close();
            }
            PushLog.k(context, "Sending test msg in " + path);
            showSystemNotification(sb.toString());
        } catch (IOException e) {
            PushLog.e(context, "PushMessagePollImpl.start", "e=" + e);
        }
    }

    @Override
    public void stop() {
        // Only logs; a running PollThread is not interrupted and ends on its own.
        PushLog.k(context, "Engine T: stop");
    }

    @Override
    public void online() {
        start();
    }

    @Override
    public void offline() {
        stop();
    }

    /**
     * Returns null when the base URL is empty or building throws. Example: count 0 gives
     * "...&ack=X&min=0&max=600&singlepoll=true"; count 3 with keepSeconds 900 gives
     * "...&ack=X&min=0&max=900".
     */
    private String getUrl(long count, int keepSeconds) {
        final String TAG = "PushMessagePollImpl.getUrl";
        String url = null;
        try {
            url = getPollRequestUrl();
            if(TextUtils.isEmpty(url)){
                url = null;
            } else {
                // An empty ack is sent when no RepID has been stored yet.
                String ack = SettingsUtil.getString(context, LSF_ACK, "");
                url += "&ack=" + ack;
                if (count == 0) {
                    // 当天第一次轮询使用 600 秒的单次轮询
                    url += "&min=0&max=600&" + SINGLE_POLL;
                } else {
                    url += "&min=0&max=" + keepSeconds;
                }
                if(PushEngineLogger.isEnableLog(context)) {
                    url += "&trace=true";
                }
                PushLog.i(context, TAG, "Engine T: poll url=" + url);
            }
        } catch (RuntimeException e) {
            PushLog.e(context, TAG, "e: " + e);
        }
        return url;
    }

    /**
     * The udp flag is only stored and reported; the polling code in this class does not read it.
     */
    public boolean isUdpAvaliable() {
        return udpAvaliable;
    }

    @Override
    public void udpAvaliable() {
        udpAvaliable = true;
    }

    @Override
    public void udpUnAvaliable() {
        udpAvaliable = false;
    }

    @Override
    public void resetUdpAvaliable() {
        udpAvaliable = false;
    }

    @Override
    public void expire(int requestCode) {
    }

    @Override
    public void resetLastRequestTime() {
    }
    
    @Override
    public void switchOn() {
        // Only persists the switch flag; start does not check it here.
        PushUtil.setSwitch(context, true);
    }

    @Override
    public void switchOff() {
        PushUtil.setSwitch(context, false);
    }

    /**
     * Loops while PushUtil.isDataLimit is false, making one long-poll request per pass, and goes
     * round again only when the reply sets next.
     */
    private class PollThread extends Thread {
        @Override
        public void run() {
            final String TAG = "PushMessagePollImpl.run";

            HttpURLConnection conn = null;

            try {
                while (!PushUtil.isDataLimit(context)) {
                    InputStream in = null;

                    long count = PushUtil.getDayPollCount(context);

                    // Keep window in seconds from the SDK's minutes setting; 0, negative or over
                    // 1800 become 600. For example, 20 minutes gives 1200, while 40 minutes gives
                    // 2400 and falls back to 600.
                    int keepSeconds = PushSDK.getKeepMinutes(context) * 60;
                    if (keepSeconds <= 0 || keepSeconds > 1800) {
                        keepSeconds = 600;
                    }

                    String urlStr = getUrl(count, keepSeconds);
                    if(TextUtils.isEmpty(urlStr)) {
                        PushLog.i(context, TAG, "poll url is empty, return.");
                        // Returning inside try still runs finally, so pollRunning is cleared.
                        return;
                    }

                    PushLog.i(context, TAG, "poll request starts");
                    URL url = new URL(urlStr);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(10 * 1000);
                    // The read timeout is the keep window plus 10 s, so the server can hold the
                    // request for its full window before the client gives up; keepSeconds 600
                    // gives 610000 ms.
                    conn.setReadTimeout((keepSeconds + 10) * 1000);
                    conn.setRequestProperty("Connection", "keep-alive");
                    conn.setRequestProperty("Keep-Alive", "timeout=" + keepSeconds + ", max=100");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Content-Length", "0");

                    //Http Header
                    String header = EngineDescription.getHttpHeader(context);
                    conn.setRequestProperty("EngineDescriptionV2", header);

                    // Sends the request and blocks until the server answers; a timeout arrives as
                    // an IOException and ends the loop.
                    int responseCode = conn.getResponseCode();
                    PushLog.i(context, TAG, "poll response code = " + responseCode);

                    boolean next = false;

                    // Counted as soon as any response code arrives, so the next request is no
                    // longer the day's first single poll.
                    PushUtil.setDayPollCount(context, ++count);

                    if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // A 401 marks the service ticket for renewal; next stays false, so the
                        // loop ends.
                        PushTicketImpl.setNeedUpdateST(true);
                    } else {
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            in = conn.getInputStream();
                            String result = HttpUtil.getHttpResult(in);
                            PushLog.i(context, TAG, "poll response : " + result);

                            // Only a body with the PollReponse marker at a position above zero is
                            // parsed; any other 200 body leaves next false.
                            if (result.indexOf("PollReponse") > 0) {
                                // Without new messages, polling continues only for a high-level
                                // engine.
                                next = PushReg.isHighLevelEngine(context);
                                ArrayList<PushMessage> messages;
                                messages = parseMessage(result);
                                // Dispatches only when the RepID differs from the stored ack,
                                // saving it first so the next request acks it; a repeated RepID
                                // keeps the loop going without delivering again.
                                if (mAckId != null && !messages.isEmpty()) {
                                    String lastAckId = SettingsUtil.getString(context, LSF_ACK, "");
                                    boolean unique = !mAckId.equals(lastAckId);
                                    if (unique) {
                                        SettingsUtil.putString(context, LSF_ACK, mAckId);
                                        dispatchMessages(messages);
                                    }
                                    next = true;
                                }
                            }
                        }
                    }

                    // conn is reassigned on the next pass, so each connection is closed here;
                    // finally closes only the last one.
                    conn.disconnect();

                    if (!next) {
                        break;
                    }

                    // An interrupt during this pause reaches the InterruptedException handler and
                    // ends polling.
                    sleep(5 * 1000);

                }
            } catch (RuntimeException e) {
                PushLog.e(context, TAG, "poll run : " + e);
            } catch (IOException e) {
                PushLog.e(context, TAG, "poll run : " + e);
            } catch (XmlPullParserException e) {
                PushLog.e(context, TAG, "poll run : " + e);
            } catch (InterruptedException e) {
                PushLog.e(context, TAG, "poll run : " + e);
            } finally {
                // Cleared on every exit path so a later start() can launch a new thread.
                pollRunning = false;
                PushLog.i(context, TAG, "poll end.");
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Text of one Message element's SID, MSGID and Body; a field stays null if its tag is absent.
     */
    private class PushMessage {
        String sid, msgid, body;
    }

    /**
     * Pull-parses the reply, starting a new PushMessage at each Message tag and filling it from
     * the SID, MSGID and Body tags that follow, and as a side effect resets mAckId and sets it
     * from RepID.
     */
    private ArrayList<PushMessage> parseMessage(String xmlString) throws XmlPullParserException, IOException {
        final String TAG = "PushMessagePollImpl.parseMessage";

        InputStream in = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
        ArrayList<PushMessage> messages = new ArrayList<PushMessage>();

        //<?xml version="1.0" encoding="UTF-8"?>
        //<NOTIFICATION>
        //    <Message>
        //        <SID>rsys100</SID><MSGID>ID</MSGID>
        //        <Header>...</Header><Body>...</Body><Signature>...</Signature>
        //    </Message>
        //</NOTIFICATION>

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(in, "UTF-8");

        int eventType = xpp.getEventType();
        // Placeholder so SID, MSGID or Body tags before any Message element don't hit null; their
        // values are lost because this object is never added to the list.
        PushMessage msg = new PushMessage();
        // Cleared so a reply without RepID leaves null, which makes the poll loop skip dispatch.
        mAckId = null;
        while(eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String name = xpp.getName();
                    if (name.equals("RepID")) {
                        // nextText reads up to this element's end tag, so the following next()
                        // moves past the element.
                        mAckId = xpp.nextText();
                    } else if (name.equals("Message")) {
                        msg = new PushMessage();
                        messages.add(msg);
                    } else if (name.equals("SID")) {
                        msg.sid = xpp.nextText();
                    } else if (name.equals("MSGID")) {
                        msg.msgid = xpp.nextText();
                        PushLog.i(context, TAG, "msgid=" + msg.msgid);
                    } else if (name.equals("Body")) {
                        msg.body = xpp.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = xpp.next();
        }
        PushLog.i(context, TAG, "mAckId=" + mAckId);
        return messages;
    }

    private void dispatchMessages(ArrayList<PushMessage> messages) {
        final String TAG = "PushMessagePollImpl.dispatchMessages";
        //<SID>rsys100</SID><MSGID>ID</MSGID>
        //<Header>...</Header><Body>...</Body><Signature>...</Signature>
        for(PushMessage msg : messages){
            // isRepeatedMsg records the id as it checks it, so a message that is dropped later
            // still counts as seen.
            if(isRepeatedMsg(msg)) {
                continue;
            }
            // While AppUtil.susLoaded() is true, only rsys102 bodies are RSA-decoded and shown;
            // every other sid is dropped.
            if(AppUtil.susLoaded()){
                PushLog.i(context, TAG, "SUS loaded : msg.sid=" + msg.sid);
                if("rsys102".equals(msg.sid)) {
                    String content = getBody("RSA", msg.body);
                    showSystemNotification(content);
                }
            } else if("rsys100".equals(msg.sid)) {
                String content = getBody("BASE64",msg.body);
                showSystemNotification(content);
            } else if("rsys101".equals(msg.sid) || "rsys110".equals(msg.sid)) {
                String content = getBody("RSA", msg.body);
                showSystemNotification(content);
            } else {
                // Any sid not matched above goes to notifyPushApp.
                notifyPushApp(msg);
            }
        }
    }

    /**
     * Returns null for an unknown decode type or a failed decode; showSystemNotification ignores
     * null, so such bodies are dropped.
     */
    private String getBody(String decodeType,String bodyString) {
        final String TAG = "PushMessagePollImpl.getBody";
        String body = null;
        if ("RSA".equals(decodeType)) {
            try {
                body = PushRSAUtil.decodeSecretByPubKey("MFwwDQVDPiGHjzfCVORVOATHCuLuLQZHSVUsHdGWqRK06q3ksV0K9AcB1ONOayq_AcaHiZRBKxrUIRcsFpOEvH4Ol3aTF0jpPIqhGLADVhRB0t_cPaWtGhLHBpRFSW", bodyString);
                PushLog.i(context, TAG, "Body RSA decode:" + body);
            } catch (Exception e) {
                PushLog.e(context, TAG, "Body RSA Decode Error:" + e);
            }
        } else if ("BASE64".equals(decodeType)) {
            try {
                // Invalid Base64 throws IllegalArgumentException, a RuntimeException, which is
                // caught below and leaves body null.
                body = new String(Base64.decode(bodyString, Base64.DEFAULT),
                        "UTF-8");
                PushLog.i(context, TAG, "Body Base64 Decode:" + body);
            } catch (RuntimeException e) {
                PushLog.e(context, TAG, "Body Base64 Decode Error:" + e);
            } catch (UnsupportedEncodingException e) {
                PushLog.e(context, TAG, "Body Base64 Decode Error:" + e);
            }
        }
        return body;
    }

    /**
     * In-memory copy of the saved id list, loaded on first use, newest first, each id wrapped in
     * parentheses.
     */
    private String mMsgIds = null;
    public static final String KEY_MSG_IDS = "msdIdsStr";
    public static final String SP_NAME = "lsf_sp";

    /**
     * Example: with mMsgIds "(b)(a)" and msgid "c", no match is found, the list becomes
     * "(c)(b)(a)" and is saved; a later "b" matches and returns true.
     */
    private boolean isRepeatedMsg(PushMessage pMsg){
        final String TAG = "PushMessagePollImpl.isRepeatedMsg";
        if(TextUtils.isEmpty(pMsg.msgid)){
            //if msgid is empty, let pass and go on
            return false;
        }
        if(mMsgIds == null){
            PushSharedPreferences settings = new PushSharedPreferences(context, SP_NAME);
            mMsgIds = settings.getString(KEY_MSG_IDS, "");
        }
        int maxCharLen = 1000;
        // Keeps the first 1000 characters, which hold the newest ids, so the list stays bounded;
        // the oldest entry may be cut partway.
        if(mMsgIds.length() > maxCharLen){
            mMsgIds = mMsgIds.substring(0, maxCharLen);
        }
        // Parentheses stop one id matching inside another, so "12" does not match "(112)".
        String mid = "(" + pMsg.msgid + ")";
        if(mMsgIds.contains(mid)){
            PushLog.i(context, TAG, mid + " is repeated, return true.");
            return true;
        } else {
            mMsgIds = mid + mMsgIds;
            PushSharedPreferences settings = new PushSharedPreferences(context, SP_NAME);
            settings.putString(KEY_MSG_IDS, mMsgIds);
        }
        PushLog.i(context, TAG, mid + " is not repeated, return false.");
        return false;
    }

    private void showSystemNotification(String result){
        // Null or empty bodies, such as failed decodes, send nothing.
        if(result == null || result.equals("")){
            return;
        }
        Intent intent = AppUtil.newDisplayIntent(context, "com.lenovo.lsf.intent.action.SYSTEM_MSG");
        intent.putExtra("body", result);
        context.startService(intent);
    }

    /**
     * A registered sid is broadcast to its package category with body and sid extras and the
     * engine_code (0 if absent); an unregistered sid starting with "r" is broadcast within this
     * app's own package; any other message is dropped.
     */
    private void notifyPushApp(PushMessage msg){
        final String TAG = "PushMessagePollImpl.notifyPushApp";

        PushLog.i(context, TAG, "msg.sid=" + msg.sid);
        JSONObject json = PushReg.getRegBySid(context, msg.sid);

        if (json != null) {
            String appPkgName = json.optString("package_name", "");
            // A registration with no package_name drops the message without trying the "r" path.
            if (!TextUtils.isEmpty(appPkgName)) {
                Intent appIntent = new Intent(msg.sid);
                appIntent.putExtra("body", msg.body);
                appIntent.putExtra("sid", msg.sid);
                appIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                appIntent.addCategory(appPkgName);
                PushUtil.sendBroadcastToApp(context, appIntent, json.optInt("engine_code"));
                PushLog.k(context, "message is directly sent to App: " + appPkgName);
            }
        } else if (msg.sid.startsWith("r")) {
            PushLog.i(context, TAG, "notifyPushApp, sid=" + msg.sid);
            Intent revIntent = new Intent(msg.sid);
            revIntent.putExtra("body", msg.body);
            revIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            revIntent.setPackage(context.getPackageName());
            context.sendBroadcast(revIntent);
            PushLog.k(context, "message (r) is sent to App: sid = " + msg.sid);
        }
    }

}
