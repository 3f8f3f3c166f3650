/*
 * Checks that PushSDK's switches are stored where the engine reads them and how they decide
 * PushUtil.isDataLimit. It then checks that a push-type control intent on PushService runs one
 * poll and sets an alarm for the next start. The first test reads settings synchronously. The
 * second waits on the poll counter and the pollRunning flag, because the poll runs off the test
 * thread and the alarm and stored push type are only set by then.
 */
package com.lenovo.lsf.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.push.net.PushMessagePollImpl;
import com.lenovo.lsf.push.service.PushService;
import com.lenovo.lsf.push.util.AppUtil;
import com.lenovo.lsf.push.util.PushSharedPreferences;
import com.lenovo.lsf.push.util.PushUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {
    /**
     * The Robolectric application shared by both tests. Settings written in one test are not
     * assumed to survive into the next.
     */
    private Application app = RuntimeEnvironment.getApplication();

    @Test
    public void switchesReachTheEngineAndGateItsNetworkUse() {
        // In a fresh application push is on, so data use starts out unlimited.
        assertFalse(PushUtil.isDataLimit(app));
        // Switching push off also starts PushService with the SWITCH_ON_SERVICE action.
        // nextPushIntent reads it from the queue of started services.
        PushSDK.setPushStatus(app, false);
        assertEquals("com.lenovo.lsf.intent.SWITCH_ON_SERVICE", PushTestSupport.nextPushIntent(app).getAction());
        assertFalse(PushSDK.getPushStatus(app));
        assertTrue(PushUtil.isDataLimit(app));

        PushSDK.setPushStatus(app, true);
        PushSDK.setWifiOnly(app, true);
        assertTrue(PushSDK.getWifiOnly(app));
        assertTrue(PushUtil.isDataLimit(app)); // on a mobile network

        PushSDK.setWifiOnly(app, false);
        // Push is on and wifi-only is off here, so clearing the init status is enough to limit
        // data use.
        PushSDK.setInitStatus(app, false);
        assertTrue(PushUtil.isDataLimit(app));
    }

    @Test
    public void pushTypeControlStartsAPollAndTheAlarmForTheNext() throws Exception {
        PushTestSupport.setUp(app);
        // A 90-minute poll interval, so the next start is due 90 × 60000 = 5,400,000 ms after the
        // control intent.
        PushSDK.setPollMinutes(app, 90);
        Intent control = AppUtil.newPushIntent(app, "com.lenovo.lsf.intent.PUSH_TYPE_CONTROL");
        control.putExtra(PushService.PUSHTYPE, PushService.ONLYPOLL);
        long start = System.currentTimeMillis();
        Robolectric.buildService(PushService.class, control).create().startCommand(0, 1);

        // The poll is done once the day count reaches 1 and pollRunning is false. Only then are
        // the push type and the next alarm in place.
        Wait.until(() -> PushUtil.getDayPollCount(app) == 1 && !PushMessagePollImpl.getImpl(app).pollRunning);
        assertEquals(PushService.ONLYPOLL, new PushSharedPreferences(app, PushService.PUSHTYPE)
                .getString(PushService.PUSHTYPE, null));
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(
                (AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // One minute of slack allows for the time between recording start and the engine setting
        // the alarm.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - start - 90 * 60000L) < 60000);
        // The alarm's PendingIntent keeps the intent it will fire. That intent must restart
        // PushService with the START_ALL_SERVICE action.
        Intent next = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.lenovo.lsf.intent.internal.START_ALL_SERVICE", next.getAction());
        assertEquals(PushService.class.getName(), next.getComponent().getClassName());
    }
}
