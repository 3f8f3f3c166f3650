/*
 * Follows a system message through DisplayService and related screens. The XML is parsed, the
 * message is shown as a notification or a pop-up window, and a click starts its intent or a
 * DownloadManager download. A completed download starts the installer, and the installed package
 * is then detected. Each step adds a feedback line that the tests compare in order. A failed
 * download moves the DownloadRequest to STATUS_FAILED. Service starts and broadcasts are handled
 * off the test thread, so every check waits through Wait.until.
 */
package com.lenovo.lsf.push.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belvatro.woool.guaji.lenovo.R;

import com.lenovo.lsf.push.DisplayTestSupport;
import com.lenovo.lsf.push.download.DownloadConstants;
import com.lenovo.lsf.push.download.DownloadController;
import com.lenovo.lsf.push.download.DownloadRequest;
import com.lenovo.lsf.push.stat.AppDump;
import com.lenovo.lsf.push.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class DisplayServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The notification count is read from this manager, both to find the shown message and to
     * confirm it is cancelled after install.
     */
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        DisplayTestSupport.setUp(app);
        // External storage reports 100000 total, free and available blocks, so the download has
        // room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    @Test
    public void messageShownClickedDownloadedInstalledWithFeedback() throws Exception {
        // The message names com.example.game with lastver 2 and a pre-download URL. The click
        // downloads that URL, and installing version 2 completes the message.
        DisplayTestSupport.start(app, DisplayService.SYSTEM_MSG, "<SysMessages><SysMessage><MessageFBID>f1</MessageFBID>"
                + "<NotifTitle>New game</NotifTitle><NotifContent>Try it</NotifContent>"
                + "<IntentURI>intent:#Intent;S.packname=com.example.game;S.lastver=2;end</IntentURI>"
                + "<PreDownload><Url>http://127.0.0.1:18765/game.apk</Url></PreDownload></SysMessage></SysMessages>");
        Wait.until(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("New game", n.extras.getString(Notification.EXTRA_TITLE));

        // A click is simulated by starting, on DisplayService, the intent saved in the
        // notification's contentIntent.
        DisplayTestSupport.start(shadowOf(n.contentIntent).getSavedIntent());
        DownloadManager dm = (DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
        // The engine files the DownloadManager id under the message's fbid in the "download_id"
        // preferences, which is how the test finds the request.
        long id = app.getSharedPreferences("download_id", 0).getLong("f1", -1);
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals("http://127.0.0.1:18765/game.apk", shadowOf(request).getUri().toString());
        // Marking the request successful and broadcasting ACTION_DOWNLOAD_COMPLETE with its id
        // makes the engine start an ACTION_VIEW activity with the APK MIME type.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Wait.until(() -> {
            Intent i = shadowOf(app).peekNextStartedActivity();
            return i != null && Intent.ACTION_VIEW.equals(i.getAction());
        });
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // versionCode 2 matches the message's lastver. The CHECK_SYSTEM_MSG start that follows
        // lets the engine see the install, add the install line and cancel the notification.
        game.versionCode = 2;
        shadowOf(app.getPackageManager()).installPackage(game);
        DisplayTestSupport.start(app, DisplayService.CHECK_SYSTEM_MSG, null);
        // the install is kept as feedback and by AppDump, to find the app's first start later
        Wait.until(() -> DisplayTestSupport.read(app, AppDump.APP_INFO).contains("\"pkgName\":\"com.example.game\""));
        assertEquals(Arrays.asList("f1 display Success", "f1 click Success", "f1 download Success",
                "f1 install Success"), DisplayTestSupport.feedback(app));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    /** Pop-up message p1 with its resources (pop_config.txt: config) stored; returns the intent that shows it. */
    private Intent popup(String config) throws Exception {
        // Builds in memory a zip holding only p1/pop_config.txt and writes it to the path
        // FileUtil.getResZip gives for p1 and this URL, so the resources are already present.
        // res_size is set to the zip's byte count. DisplayService then starts an activity carrying
        // messagefbid p1.
        String url = "http://127.0.0.1:18765/res/p1.zip";
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        out.putNextEntry(new ZipEntry("p1/pop_config.txt"));
        out.write(config.getBytes("UTF-8"));
        out.close();
        FileOutputStream file = new FileOutputStream(FileUtil.getResZip(app, "p1", url));
        file.write(zip.toByteArray());
        file.close();
        DisplayTestSupport.start(app, DisplayService.SYSTEM_MSG, "<SysMessage><MessageFBID>p1</MessageFBID><Show type=\"popup\"/>"
                + "<IntentURI>intent:http://example.com/#Intent;action=android.intent.action.VIEW;end</IntentURI>"
                + "<BigNotifIntentURI>intent:#Intent;S.res_uri=" + url + ";S.res_size=" + zip.size() + ";end</BigNotifIntentURI></SysMessage>");
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals("p1", popup.getStringExtra("messagefbid"));
        return popup;
    }

    @Test
    public void popupOfTheMessageResourcesTakesTheClick() throws Exception {
        // The config gives the button text and a 200×100 dp layout at 10, 20 dp.
        Intent popup = popup("{\"btn_text\":\"Go\",\"default.layout\":{\"widthDp\":200,\"heightDp\":100,\"xDp\":10,\"yDp\":20}}");

        // DisplayActivity adds the pop-up as a window view, so the view is found through the
        // window manager rather than the activity's content.
        DisplayActivity activity = Robolectric.buildActivity(DisplayActivity.class, popup).setup().get();
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Application.WINDOW_SERVICE));
        View view = wm.getViews().get(0);
        assertEquals("Go", ((TextView) view.findViewById(R.id.push_popup_btn_txt)).getText().toString());
        // Clicking the image finishes the activity, removes the view and starts the message's
        // IntentURI. The display and click lines are written off the test thread, hence the wait
        // for two lines.
        view.findViewById(R.id.push_popup_img).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(wm.getViews().contains(view));
        assertEquals("http://example.com/", shadowOf(app).getNextStartedActivity().getDataString());
        Wait.until(() -> DisplayTestSupport.feedback(app).size() == 2);
        assertEquals(Arrays.asList("p1 display Success", "p1 click Success"), DisplayTestSupport.feedback(app));
    }

    @Test
    public void popupGoesAtATouchOutsideWhenItsConfigSaysSo() throws Exception {
        DisplayActivity activity = Robolectric.buildActivity(DisplayActivity.class,
                popup("{\"outside_touch_disappear\":true}")).setup().get();
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Application.WINDOW_SERVICE));
        View view = wm.getViews().get(0);
        // outside_touch_disappear makes an ACTION_OUTSIDE touch close the pop-up just as a click
        // does.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(activity.isFinishing());
        assertFalse(wm.getViews().contains(view));
    }

    @Test
    public void failedDownloadWithoutAFilePathCountsAsAFailedAttempt() throws Exception {
        // initDownload must come before addTask. addTask marks the request running at once and
        // files its DownloadManager id under "d1".
        DownloadController.instance(app).initDownload(new DisplayAdapter());
        DownloadRequest dr = new DownloadRequest();
        dr.fbid = "d1";
        dr.url = "http://127.0.0.1:18765/game.apk";
        dr.title = "Game";
        DownloadController.instance(app).addTask(dr);
        assertEquals(DownloadConstants.STATUS_RUNNING, dr.status);
        DownloadManager dm = (DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
        long id = app.getSharedPreferences("download_id", 0).getLong("d1", -1);
        // A failed status with no local file still ends the request as STATUS_FAILED.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Wait.until(() -> DownloadConstants.STATUS_FAILED.equals(dr.status));
    }
}
