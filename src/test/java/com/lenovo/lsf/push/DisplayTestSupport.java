package com.lenovo.lsf.push;

import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.common.HttpUtil;
import com.lenovo.lsf.common.SettingsUtil;
import com.lenovo.lsf.push.download.ProgressBarManager;
import com.lenovo.lsf.push.ui.DisplayService;
import com.lenovo.lsf.push.ui.DisplayTrigger;
import com.lenovo.lsf.push.util.AppUtil;
import com.lenovo.lsf.push.util.FileUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Display and statistics test helpers: singletons cleared between tests, the display service's intents, the feedback lines. */
public final class DisplayTestSupport {
    private DisplayTestSupport() {
    }

    /**
     * Clears the singletons that keep the Context of an earlier test (see PushTestSupport.setUp), once
     * the earlier test's DisplayTrigger and progress bar have stopped (they would make them again).
     */
    public static void setUp(Context context) throws Exception {
        PushTestSupport.setUp(context);
        Field trigger = DisplayTrigger.class.getDeclaredField("instance");
        trigger.setAccessible(true);
        if (trigger.get(null) != null) {
            Field exec = DisplayTrigger.class.getDeclaredField("mExec");
            exec.setAccessible(true);
            ExecutorService old = (ExecutorService) exec.get(trigger.get(null));
            old.shutdown();
            old.awaitTermination(15, TimeUnit.SECONDS);
            ProgressBarManager.instance(context).stopRefresh();
        }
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
        // no statistics report in the background unless a test asks for it
        SettingsUtil.putLong(context, "lsf_data_report_time", System.currentTimeMillis());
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

    /** The installed apps that the stand-in report server keeps for this device, null before any. */
    public static String appList(Context context) throws Exception {
        String st = SettingsUtil.getString(context, "lsf_lpsst", null);
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.BASE + "pushservice/2.0/appListInfo?lpsst=" + st)
                .openConnection();
        return st == null || c.getResponseCode() != 200 ? null : HttpUtil.getHttpResult(c.getInputStream());
    }
}
