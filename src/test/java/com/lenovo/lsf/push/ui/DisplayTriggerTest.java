/*
 * Sends system messages with different conditions to DisplayService and sorts their outcomes. A
 * message either ends at once with an error line, shows with a Success line and a notification, or
 * stays in the "lsf_sysmsg" preferences to wait. Messages in the first round that leave neither
 * feedback nor a stored entry are the ones not kept at all. The second test checks that the store
 * numbers new entries after the stored ones and drops an entry that no longer parses. Both tests
 * start from DisplayTestSupport.setUp.
 */
package com.lenovo.lsf.push.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;

import com.lenovo.lsf.push.DisplayTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import testsupport.Wait;

/** DisplayTrigger's conditions: a message runs, waits (kept), or ends with its error as feedback; some are not kept at all. */
@RunWith(RobolectricTestRunner.class)
public class DisplayTriggerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Wraps the inner XML in a SysMessage with the given fbid and starts DisplayService with
     * SYSTEM_MSG.
     */
    private void send(String fbid, String inner) {
        DisplayTestSupport.start(app, DisplayService.SYSTEM_MSG,
                "<SysMessage><MessageFBID>" + fbid + "</MessageFBID>" + inner + "</SysMessage>");
    }

    /**
     * Sets a date range from 2000 to 2999 so the time window always passes and only the added
     * conditions decide.
     */
    private static String when(String conditions) {
        return "<Show><Conditions><RangeBegin>2000-01-01 00:00</RangeBegin><RangeEnd>2999-01-01 00:00</RangeEnd>"
                + conditions + "</Conditions></Show>";
    }

    @Test
    public void conditionsDecideShowWaitOrEnd() throws Exception {
        DisplayTestSupport.setUp(app);
        String me = app.getPackageName();
        // Picks an hour window in the other half of the day. Before noon it is 13:00-14:00,
        // otherwise 1:00-2:00, so it never contains the current hour.
        String otherHours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? "13:00-14:00" : "1:00-2:00";
        // Of these eight messages, six leave feedback. noVersions and otherTarget leave no line
        // and are not stored afterwards.
        send("expired", "<Show><Conditions><RangeBegin>2000-01-01 00:00</RangeBegin><RangeEnd>2000-01-02 00:00</RangeEnd></Conditions></Show>");
        send("noRange", "<Show><Conditions><NetModes>wifi</NetModes></Conditions></Show>");
        send("hasLastVer", "<IntentURI>intent:#Intent;S.packname=" + me + ";S.lastver=1;end</IntentURI>");
        send("iconPkg", "<NotifIconPkg>com.example.none</NotifIconPkg>");
        send("noVersions", when("<PreInstall include=\"true\"><PkgName>com.example.none</PkgName></PreInstall>"));
        send("otherTarget", "<TargetApp><PackageName>com.example.none</PackageName></TargetApp>");
        send("otherTargetShown", "<TargetApp><PackageName>com.example.none</PackageName></TargetApp><ShowWithoutTar>true</ShowWithoutTar>");
        // The target is the test's own package behind a "10001:" prefix. The message is shown with
        // Success.
        send("passedOn", "<TargetApp><PackageName>10001:" + me + "</PackageName></TargetApp><NotifTitle>t</NotifTitle>");
        // at most 10 waiting messages are looked at, so they come in two rounds
        Wait.until(() -> DisplayTestSupport.feedback(app).size() == 6);
        send("future", "<Show><Conditions><RangeBegin>2998-01-01 00:00</RangeBegin><RangeEnd>2999-01-01 00:00</RangeEnd></Conditions></Show>");
        send("wifiOnly", when("<NetModes>wifi</NetModes>"));
        send("otherHours", when("<TimeEffect>" + otherHours + "</TimeEffect>"));
        send("notInstalled", when("<PreInstall include=\"true\"><PkgName>com.example.none</PkgName>"
                + "<VerCodeBegin>1</VerCodeBegin><VerCodeEnd>9</VerCodeEnd></PreInstall>"));
        send("inActivity", when("<InActivities>com.example.Other</InActivities>"));
        send("resources", "<BigNotifIntentURI>intent:#Intent;S.res_uri=http://127.0.0.1:18765/none.zip;S.res_size=10;end</BigNotifIntentURI>");
        send("last", "");
        // The second round adds only the Success line for "last". Its six conditional messages
        // wait without feedback.
        Wait.until(() -> DisplayTestSupport.feedback(app).size() == 7);
        List<String> feedback = new ArrayList<String>(DisplayTestSupport.feedback(app));
        Collections.sort(feedback);
        assertEquals(Arrays.asList("expired display ERROR_EXPIRED_TIME", "hasLastVer display ERROR_NOT_MATCH_LASTVERSION",
                "iconPkg display ERROR_FAKE_PKG_NOT_FOUND", "last display Success", "noRange display ERROR_INVALID_TIME",
                "otherTargetShown display Success", "passedOn display Success"), feedback);
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Three notifications match the three Success lines: otherTargetShown, passedOn and last.
        assertEquals(3, shadowOf(nm).getAllNotifications().size());
        // the waiting messages stay stored: future, wifiOnly, otherHours, notInstalled, inActivity, resources
        Wait.until(() -> app.getSharedPreferences("lsf_sysmsg", 0).getAll().size() == 6);
    }

    @Test
    public void storedMessagesKeepTheirIdsAndOneThatNoLongerParsesIsDropped() throws Exception {
        DisplayTestSupport.setUp(app);
        new SysMsgShareDaoImpl(app).insert("<SysMessage><MessageFBID>old</MessageFBID></SysMessage>");
        // a new store goes on from the stored ids
        assertEquals(2, new SysMsgShareDaoImpl(app).insert("<SysMessage><MessageFBID>broken"));
        DisplayTestSupport.start(app, DisplayService.CHECK_SYSTEM_MSG, null);
        Wait.until(() -> DisplayTestSupport.feedback(app).contains("old display Success"));
        // After the check, "old" has been shown and the broken entry dropped, so nothing is left
        // in the store.
        assertEquals(0, app.getSharedPreferences("lsf_sysmsg", 0).getAll().size());
    }
}
