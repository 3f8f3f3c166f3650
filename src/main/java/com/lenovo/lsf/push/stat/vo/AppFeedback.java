package com.lenovo.lsf.push.stat.vo;

import android.content.Context;

import com.lenovo.lsf.push.dao.SysMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One feedback event as a line of the feedback file: a JSON object with the message id (fbid),
 * the event, its result, and for app events the package and versions.
 */
public class AppFeedback {

    private AppFeedback() {
    }

    /**
     * A step of an app's activation: the id becomes "fbid_step_n".
     */
    public static String getEventStr(String fbid, int stepId, String event, String result) {
        return line(fbid + "_step_" + stepId, event, result, null);
    }

    public static String getEventStr(Context context, String event, SysMessage msg, String responseCode) {
        return line(msg.messageFBID, event, responseCode, null);
    }

    public static String getEventStr(Context context, String event, SysMessage msg, AppInstall app) {
        return line(msg.messageFBID, event, app.result, app);
    }

    private static String line(String fbid, String event, String result, AppInstall app) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("fbid", fbid).put("event", event).put("result", result);
            if (app != null) {
                jo.put("pkg", app.packageName).put("curVer", app.currentVersion).put("tarVer", app.targetVersion);
            }
        } catch (JSONException e) {
        }
        return jo.toString();
    }

    /**
     * Sorts the lines into the report's feedback: install, download and engine upgrade lines
     * into their lists, nacData into the NAC list, click and activate events into the clicked
     * messages, every other event into the shown messages. Lines that are not JSON are skipped.
     */
    public static FeedBackData toFeedBackData(List<String> lines) {
        FeedBackData data = new FeedBackData();
        for (String line : lines) {
            try {
                JSONObject jo = new JSONObject(line);
                String event = jo.getString("event");
                String fbid = jo.optString("fbid", null);
                String result = jo.optString("result", null);
                if ("install".equals(event) || "download".equals(event) || "engineUpgrade".equals(event)) {
                    AppInstall app = new AppInstall();
                    app.messageFBID = fbid;
                    app.packageName = jo.optString("pkg", null);
                    app.currentVersion = jo.optString("curVer", null);
                    app.targetVersion = jo.optString("tarVer", null);
                    app.result = result;
                    ("install".equals(event) ? data.appInstalls
                            : "download".equals(event) ? data.appDownloads : data.engineUpgrades).add(app);
                } else if ("nacData".equals(event)) {
                    NacData nac = new NacData();
                    nac.messageFBID = fbid;
                    nac.result = result;
                    data.nacDataList.add(nac);
                } else if (event.startsWith("click") || event.equalsIgnoreCase("activate")) {
                    data.clickMessagesIds = join(data.clickMessagesIds, fbid + ":" + event + ":" + result);
                } else {
                    data.displayMessageIds = join(data.displayMessageIds, fbid + ":" + event + ":" + result);
                }
            } catch (JSONException e) {
            }
        }
        return data;
    }

    private static String join(String list, String item) {
        return list == null ? item : list + "," + item;
    }
}
