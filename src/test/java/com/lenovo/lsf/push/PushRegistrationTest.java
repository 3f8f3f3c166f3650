package com.lenovo.lsf.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.lenovo.lsf.push.service.PushService;
import com.lenovo.lsf.push.util.PushReg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Test
    public void registrationBringsTheTicketToTheReceiverAndUnregisterRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final PushTestSupport.TestReceiver receiver = PushTestSupport.setUp(app);

        ServiceController<PushService> service = Robolectric.buildService(PushService.class,
                PushTestSupport.register(app, "10001")).create().startCommand(0, 1);
        Wait.until(() -> receiver.tickets.size() == 1);
        Intent pt = receiver.tickets.get(0);
        assertEquals("success", pt.getStringExtra("result"));
        assertTrue(pt.getStringExtra("push_ticket").startsWith("PT-"));
        assertEquals(pt.getStringExtra("push_ticket"), PushReg.getRegBySid(app, "10001").optString("pt"));
        assertNotNull(PushSDK.getPid(app));

        // a system sid is refused by the server
        service.withIntent(PushTestSupport.register(app, "rsys100")).startCommand(0, 2);
        Wait.until(() -> receiver.tickets.size() == 2);
        assertEquals("INVALID_SID", receiver.tickets.get(1).getStringExtra("result"));

        Intent unregister = new Intent();
        unregister.putExtra("sid", "10001");
        PushSDK.unregister(app, unregister);
        service.withIntent(PushTestSupport.nextPushIntent(app)).startCommand(0, 3);
        Wait.until(() -> PushReg.getRegBySid(app, "10001") == null);
        assertNull(PushReg.getRegBySid(app, "10001"));
    }
}
