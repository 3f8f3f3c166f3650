/*
 * Obtains and renews push tickets for registered apps and reports the outcome to each app by
 * broadcast. register and updatePT decide which sids need a ticket, and both then go through
 * sendPTRequest. sendPTRequest builds a gettickets URL from the push server address and an st,
 * fetches an XML reply and parses it into Ticket objects. notifyPushApp then stores each valid
 * ticket through PushReg and sends a success or failure broadcast to the app registered for that
 * sid. One shared instance comes from instance(), and the date of the last fully successful daily
 * renewal is kept in settings so that updatePT stops for the rest of that day.
 */
package com.lenovo.lsf.push.net;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lenovo.lsf.common.HttpUtil;
import com.lenovo.lsf.common.SettingsUtil;
import com.lenovo.lsf.push.dao.PushDAONetAware;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.pid.SharedPidDataStore;
import com.lenovo.lsf.push.util.AppUtil;
import com.lenovo.lsf.push.util.PushReg;
import com.lenovo.lsf.push.util.PushRegData;
import com.lenovo.lsf.push.util.PushUtil;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PushTicketImpl extends PushDAONetAware {

    /**
     * Created lazily by instance() under the class lock and kept for the life of the process.
     */
    private static PushTicketImpl impl = null;
    public static final String PT_WAKE_LOCK = "PT_WAKE_LOCK";
    /**
     * Settings key for the yyyy-MM-dd date of the last non-registration renewal in which no
     * returned ticket failed; updatePT compares it with today.
     */
    public static final String LSF_LAST_PT_DATE = "lsf_last_pt_date";
    /**
     * 24 hours in milliseconds, used as a look-ahead window: a ticket that expires within it is
     * renewed.
     */
    public static final int MAX_EXPIRED = 86400000;// 24 hours:24*3600*1000


    /**
     * Synchronized so that concurrent first calls build only one instance; the context passed on
     * any later call is ignored.
     */
    public static synchronized PushTicketImpl instance(Context context) {
        if (impl == null) {
            impl = new PushTicketImpl(context);
        }
        return impl;
    }

    private PushTicketImpl(Context context) {
        super(context);
    }

    /**
     * 注册某个app
     * @param sid
     * @param pkgName
     * @param amIntent
     */
    public void register(String sid, String pkgName, Intent amIntent) {
        // A null result from addRegInfo ends the call with no broadcast and no updateEnd.
        JSONObject regResult = PushReg.addRegInfo(context, amIntent);
        if (regResult == null) {
            PushLog.i(context, "PushTicketImpl.register", "Fail to addRegInfo, retrun.");
            return;
        }
        String pt = regResult.optString("pt", "");
        String intentName = regResult.optString("receiver_name");
        // A missing expiry reads as 0, which is always before limit, so it forces a request.
        long expired = regResult.optLong("expired", 0);
        long limit = System.currentTimeMillis() + MAX_EXPIRED;
        int engineCode = regResult.optInt("engine_code");

        PushLog.i(context, "PushTicketImpl.register", "pt=" + pt + ", " + "expired=" + new Date(expired));

        // The ticket is renewed when it is empty or expires within the next 24 hours. For example,
        // with expired = now + 10 h, limit = now + 24 h is greater, so sendPTRequest runs for this
        // one sid with registration = true.
        if (TextUtils.isEmpty(pt) || limit > expired) {
            sendPTRequest(sid, true);
        } else {
            PushLog.k(context, "PT is still valid (system time related)");
            // A ticket that is still valid is sent back to the app unchanged, and updateEnd is
            // called here just as notifyPushApp does on the request path.
            PushUtil.sendSuccessBroadcast(context, pkgName, intentName, pt, String.valueOf(expired), engineCode);
            PushRegData.updateEnd(context);
        }
    }

    /**
     * 删除某个client pkgName注册在lsf上的应用的sid
     * @param sid
     * @param pkg
     */
    public void unregister(String sid, String pkg) {
        if("test001".equals(sid) && SettingsUtil.isOnM(context)){
            try{
                Context app = context.createPackageContext("com.PushEngineTools", 0);
                String strPid = "pid=" + SharedPidDataStore.getInstance(context).getPidAndPassword()[0];
                String reg = "reg=" + PushReg.readRegInfo(context);
                FileOutputStream out = app.openFileOutput(sid, Context.MODE_PRIVATE);
                out.write(strPid.getBytes());
                out.write("\n".getBytes());
                out.write(reg.getBytes());
                out.close();
            }catch(PackageManager.NameNotFoundException pe){
            }catch(IOException ie){
            }
        }

        // Removal and the following updateEnd run for every sid.
        PushReg.removeRegInfo(context, sid, pkg);

        PushRegData.updateEnd(context);
    }

    /**
     * 读取已经注册的pkg，判断pkg是否过期，并发送过期pkg的pushticket获取请求
     */
    public void updatePT(){
        final String tag = "PushTicketImpl.updatePT";
        // This is null on the first run, so the comparison below fails and the renewal goes ahead.
        String lastDate = SettingsUtil.getString(context, LSF_LAST_PT_DATE, null);
        // Formatted with the default locale and time zone, so the day boundary is local.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        //if currentDate and lastDate is the same day, discard update
        if(currentDate.equals(lastDate)) {
            PushLog.i(context, tag, "currentDate:" + currentDate + ",lastDate:" + lastDate + " same day discard");

            return;
        }

        PushLog.i(context, tag, "currentDate:" + currentDate + ",lastDate:" + lastDate + " Start Update PT");

        // The result goes straight into sendPTRequest's comma-separated sids. An empty list makes
        // that method return at once, so no date is stored and the next call tries again.
        String sids = PushReg.getOutdatedApps(context,MAX_EXPIRED);
        sendPTRequest(sids,false);
    }

    /**
     * 发送sids 到服务器获取对应的PushTicket
     * @param sids 多个需要","进行分割
     * @param registration 是不是注册相关
     */
    private void sendPTRequest(String sids, boolean registration) {
        final String tag = "PushTicketImpl.sendPTRequest";
        // No request and no broadcast for an empty list.
        if (TextUtils.isEmpty(sids)) {
            PushLog.i(context, tag, "Empty sids, return.");
            return;
        }

        // When the data limit is reached, the request is skipped without any broadcast, so the
        // apps get neither success nor failure.
        if (PushUtil.isDataLimit(context)) {
            return;
        }

        PushLog.k(context, "sending PT request to server");

        try {
            String url = getPTRequestUrl(sids);

            String xml = HttpUtil.httpGet(context, url);
            // A null or empty reply counts as no answer, and notifyPushApp then sends an UNKNOWN
            // failure to each requested sid.
            if (!TextUtils.isEmpty(xml)) {
                ArrayList<Ticket> tickets = parseTickets(xml);
                notifyPushApp(context, tickets, sids, registration);
            } else {
                notifyPushApp(context, new ArrayList<Ticket>(), sids, registration);
            }
        } catch (RuntimeException e) {
            // Only RuntimeExceptions are caught, and after one no broadcast is sent for this
            // batch.
            PushLog.e(context, tag, "PT request error : " + e);
        }
    }

    /**
     * 获取要发送请求ticket的url信息
     * @param sids 多个需要","进行分割
     * @return 要发送请求的URL
     */
    private String getPTRequestUrl(String sids) {
        final String tag = "PushTicketImpl.getPTRequestUrl";
        String url = null;
        // Whether AppUtil reports this package as an apk chooses which server address getPushUrl
        // returns.
        boolean hasSignature = AppUtil.isApk(context.getPackageName());

        String server = PushUtil.getPushUrl(context, hasSignature);
        if (server == null) {
            PushLog.i(context, tag, "get server address failed");
            // Returns null when no server is known, and sendPTRequest passes that straight to
            // httpGet.
            return url;
        }

        // getSt comes from PushDAONetAware; without an st no URL is built.
        String st = getSt();
        if (st == null) {
            PushLog.i(context, tag, "get st failed");
            return url;
        }

        StringBuilder sbTicketRequestUrl = new StringBuilder(server);
        sbTicketRequestUrl.append("pushservice/2.0/gettickets").append("?");
        // The sids are appended as given, commas included, giving for example server +
        // pushservice/2.0/gettickets?sid=a,b&lpsst=st.
        sbTicketRequestUrl.append("sid=").append(sids);
        sbTicketRequestUrl.append("&lpsst=").append(st);
        url = sbTicketRequestUrl.toString();
        return url;
    }

    private ArrayList<Ticket> parseTickets(String xml) {
        final String tag = "PushTicketImpl.parseTickets";
        PushLog.d(context, tag, "parse xml=" + xml);
        ArrayList<Ticket> tickets = new ArrayList<Ticket>();

        XmlPullParser parser = null;
        int eventType = 0;
        // If setup fails, the error is logged and parser stays null, so the loop below is skipped
        // and an empty list is returned.
        try {
            InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(is, "UTF-8");
            eventType = parser.getEventType();
        } catch (XmlPullParserException e) {
            PushLog.e(context, tag, "XML Error : " + e);
        } catch (UnsupportedEncodingException e) {
            PushLog.e(context, tag, "Encode Error : " + e);
        }
        // A placeholder catches child tags that come before the first Ticket element; it is never
        // added to the list.
        Ticket ticket = new Ticket();
        while (parser != null && eventType != XmlPullParser.END_DOCUMENT) {
            try {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // Each Ticket start tag opens a new entry. Later SID, Expired, Value and Error
                    // tags, matched case-insensitively, fill the newest entry, and any field whose
                    // tag is absent stays null.
                    if (name.equalsIgnoreCase("Ticket")) {
                        ticket = new Ticket();
                        tickets.add(ticket);
                    } else if (name.equalsIgnoreCase("SID")) {
                        // nextText leaves the parser on the element's end tag, and the next() call
                        // below moves past it.
                        ticket.sid = parser.nextText();
                    } else if (name.equalsIgnoreCase("Expired")) {
                        ticket.expired = parser.nextText();
                    } else if (name.equalsIgnoreCase("Value")) {
                        ticket.pt = parser.nextText();
                    } else if (name.equalsIgnoreCase("Error")) {
                        ticket.error = parser.nextText();
                    }
                }
                eventType = parser.next();
            } catch (XmlPullParserException e) {
                // A parse or read error stops the scan, but the tickets collected so far are still
                // returned.
                PushLog.e(context, tag, "XML e : " + e);
                break;
            } catch (IOException e) {
                PushLog.e(context, tag, "IO e : " + e);
                break;
            }
        }

        return tickets;
    }

    /**
     * 调用ticket之后回要讲信息发送给对应的client pkg应用
     * @param context 上下文
     * @param tickets 返回的每个sid对应的Ticket的List
     * @param sids 多个需要","进行分割
     * @param registration 是不是注册相关
     */
    private void notifyPushApp(Context context, ArrayList<Ticket> tickets, String sids, boolean registration) {
        final String tag = "PushTicketImpl.notifyPushApp";
        // A non-empty reply is handled per returned ticket, so a requested sid that the reply
        // leaves out gets no broadcast.
        if (!tickets.isEmpty()) {
            // success turns false only for a ticket with an error or with no expiry or value.
            // Tickets whose sid has no registration are skipped and don't affect it.
            boolean success = true;
            for (Ticket t : tickets) {
                JSONObject reg = PushReg.getRegBySid(context, t.sid);
                if (reg != null) {
                    String pkg = reg.optString("package_name");
                    String intentName = reg.optString("receiver_name");
                    int engineCode = reg.optInt("engine_code");

                    // Any error text counts as failure, even when a ticket value is present.
                    if (!TextUtils.isEmpty(t.error) || t.expired == null
                            || t.pt == null) {
                        PushUtil.sendFailBroadcast(context, pkg, intentName, t.error, engineCode);
                        success = false;
                    } else {
                        // A RuntimeException while storing or broadcasting is only logged and
                        // leaves success true.
                        try {
                            PushReg.updatePT(context, pkg, t.pt, t.expired);
                            PushUtil.sendSuccessBroadcast(context, pkg, intentName, t.pt, t.expired, engineCode);
                        } catch (RuntimeException e) {
                            PushLog.e(context, tag, "e=" + e);
                        }
                    }
                }
            }
            tickets.clear();
            // Registration requests end with updateEnd. Daily renewals instead record today's
            // date, and only when no ticket failed, so otherwise updatePT tries again the same
            // day.
            if (registration) {
                PushRegData.updateEnd(context);
            } else {
                if (success) {
                    String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    SettingsUtil.putString(context, LSF_LAST_PT_DATE, currentDate);
                    PushLog.i(context, tag, "Update PT date : " + currentDate);
                }
            }
        } else {
            // return failure if server not response
            if (sids != null) {
                // Every requested sid that has a registration gets the failure text UNKNOWN.
                String[] sidArray = sids.split(",");
                for (String sid : sidArray) {
                    JSONObject reg = PushReg.getRegBySid(context, sid);
                    if (reg != null) {
                        String pkg = reg.optString("package_name");
                        String intentName = reg.optString("receiver_name");
                        String error = "UNKNOWN";
                        int engineCode = reg.optInt("engine_code");

                        PushUtil.sendFailBroadcast(context, pkg, intentName, error, engineCode);
                    }
                }
            }
        }
    }

    /**
     * One parsed ticket element, with each field holding raw element text. expired stays a string
     * and is passed on unchanged to PushReg and the broadcast.
     */
    private class Ticket {
        String sid;
        String expired;
        String pt;
        String error;
    }
}
