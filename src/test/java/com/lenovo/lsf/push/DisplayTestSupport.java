package com.lenovo.lsf.push;

import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.push.ui.DisplayService;
import com.lenovo.lsf.push.util.AppUtil;
import com.lenovo.lsf.push.util.FileUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Display and statistics test helpers: singletons cleared between tests, the display service's intents, the feedback lines. */
public final class DisplayTestSupport {
    private DisplayTestSupport() {
    }

    /** Clears the singletons that keep the Context of an earlier test (see PushTestSupport.setUp). */
    public static void setUp(Context context) throws Exception {
        PushTestSupport.setUp(context);
        String[][] singletons = {{"ui.DisplayTrigger", "instance"}, {"ui.DisplayManager", "instance"},
            {"dao.SysMsgStatus", "instance"}, {"download.DownloadController", "instance"},
            {"download.DownloadStatus", "instance"}, {"download.AndroidDownloader", "instance"},
            {"download.ProgressBarManager", "instance"}, {"stat.FeedBackDataImpl", "instance"},
            {"stat.PushDataReportImpl", "instance"}, {"stat.InstallAppListReportImpl", "instance"},
            {"net.PushAlarmProxy", "pendingInstall"}};
        for (String[] s : singletons) {
            Field f = Class.forName("com.lenovo.lsf.push." + s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the display service with an intent as AppUtil.newDisplayIntent builds it. */
    public static void start(Context context, String action, String body) {
        Intent intent = AppUtil.newDisplayIntent(context, action);
        intent.putExtra("body", body);
        start(intent);
    }

    public static void start(Intent intent) {
        Robolectric.buildService(DisplayService.class, intent).create().startCommand(0, 1);
    }

    /** The stored feedback, one "fbid event result" a line. */
    public static List<String> feedback(Context context) throws Exception {
        List<String> lines = new ArrayList<String>();
        for (String l : read(context, "app_feedbackdata.txt").split("\n")) {
            if (!l.isEmpty()) {
                JSONObject jo = new JSONObject(l);
                lines.add(jo.getString("fbid") + " " + jo.getString("event") + " " + jo.optString("result"));
            }
        }
        return lines;
    }

    /** A private file's text, "" when there is none. */
    public static String read(Context context, String name) throws Exception {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(FileUtil.openFileInput(context, name)));
            for (String l; (l = in.readLine()) != null;) {
                sb.append(l).append('\n');
            }
            in.close();
        } catch (FileNotFoundException e) {
        }
        return sb.toString();
    }
}
