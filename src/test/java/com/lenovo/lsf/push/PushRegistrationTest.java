/*
 * Drives push registration from game init to the result reaching the app's receiver.
 * LenovoGameApi.doInit makes PushSDK queue a start of PushService, and the test runs each queued
 * intent on one ServiceController, with start ids rising 1, 2, 3. The service works off the test
 * thread, so every check waits through Wait.until on a log line, the receiver's ticket list or the
 * registration store. PushTestSupport.setUp must run first so the engine's singletons hold this
 * test's application and a TestReceiver is registered.
 */
package com.lenovo.lsf.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lenovo.lsf.common.SettingsUtil;
import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.lenovo.lsf.push.dao.PushDAONetAware;
import com.lenovo.lsf.push.log.PushEngineLogger;
import com.lenovo.lsf.push.pid.SharedPidDataStore;
import com.lenovo.lsf.push.service.PushService;
import com.lenovo.lsf.push.util.PushReg;
import com.lenovo.lsf.push.util.PushRegData;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    /**
     * The sid the game init registers. The stored registration and the unregister intent are both
     * looked up by it.
     */
    private static final String APP_ID = "woool.guaji.lenovo";

    /**
     * Scans every line ShadowLog has captured so far and stops at the first whose message contains
     * msg. The same check serves both to wait for a result line and to prove a value was never
     * logged.
     */
    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void gameInitRegistersAndTheTicketReachesGameSdkReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final PushTestSupport.TestReceiver receiver = PushTestSupport.setUp(app);
        // The static init flag is cleared through reflection so that doInit registers again, even
        // when an earlier test in the same JVM already ran it.
        Field init = LenovoGameApi.class.getDeclaredField("init");
        init.setAccessible(true);
        init.set(null, false);
        // Logging must be on before init, or the success line that is waited on below is never
        // written.
        PushEngineLogger.setEnableLog(app, true);
        LenovoGameApi.doInit(Robolectric.buildActivity(Activity.class).setup().get(), null);

        // During init PushSDK only queued the service start. Building PushService with that intent
        // and running startCommand is what sends the registration.
        ServiceController<PushService> service = Robolectric.buildService(PushService.class,
                PushTestSupport.nextPushIntent(app)).create().startCommand(0, 1);
        Wait.until(() -> logged("push registration result=success"));
        // The stored registration keeps its ticket in the "pt" field. The pid check below needs
        // the same finished registration.
        assertTrue(PushReg.getRegBySid(app, APP_ID).optString("pt").startsWith("PT-"));
        assertNotNull(PushSDK.getPid(app));
        PushEngineLogger.setEnableLog(app, false);
        // the debug log keeps no credential
        assertFalse(logged(SharedPidDataStore.getInstance(app).getPidAndPassword()[1]));
        // The shared pid setting is trimmed before the search, so a logged copy without its
        // surrounding whitespace would still be found.
        assertFalse(logged(SettingsUtil.getString(app, "cm_lnv_lsf_pid_share", null).trim()));

        // a system sid is refused by the server
        service.withIntent(PushTestSupport.register(app, "rsys100")).startCommand(0, 2);
        // TestReceiver keeps only broadcasts addressed to its own class, so the reply to "rsys100"
        // is the first and only ticket it has.
        Wait.until(() -> receiver.tickets.size() == 1);
        assertEquals("INVALID_SID", receiver.tickets.get(0).getStringExtra("result"));

        Intent unregister = new Intent();
        unregister.putExtra("sid", APP_ID);
        // unregister only queues a PushService start. Feeding that intent to the same controller
        // as start id 3 carries it out.
        PushSDK.unregister(app, unregister);
        service.withIntent(PushTestSupport.nextPushIntent(app)).startCommand(0, 3);
        // the registration leaves the store, then the pending request is ended
        Wait.until(() -> PushReg.getRegBySid(app, APP_ID) == null && PushRegData.getCurrent(app) == null);
    }

    @Test
    public void unansweredRegistrationTellsTheAppAndWaitsForTheNextCommand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushTestSupport.TestReceiver receiver = PushTestSupport.setUp(app);
        // With a stale value stored under lsf_lpsst and setNeedUpdateST(false), the engine keeps
        // that value for its request. The registration then gets no usable answer.
        SettingsUtil.putString(app, "lsf_lpsst", "ST-stale");
        PushDAONetAware.setNeedUpdateST(false);
        Robolectric.buildService(PushService.class, PushTestSupport.register(app, "10004")).create().startCommand(0, 1);
        Wait.until(() -> receiver.tickets.size() == 1);
        // The app is told UNKNOWN, while PushRegData.getCurrent still holds the request for a
        // later command.
        assertEquals("UNKNOWN", receiver.tickets.get(0).getStringExtra("result"));
        assertNotNull(PushRegData.getCurrent(app));
    }
}
