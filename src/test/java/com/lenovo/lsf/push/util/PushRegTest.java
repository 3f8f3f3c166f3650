/*
 * Checks how PushReg keeps one registration per sid with a push ticket per package.
 * getOutdatedApps lists, comma-joined, the sids whose ticket is missing or expires within the
 * given window, and re-registering keeps the ticket only for the same package.
 */
package com.lenovo.lsf.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.lenovo.lsf.push.PushSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushRegTest {
    private Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers sid for pkg and fails the test at once if PushReg refuses it with null.
     */
    private void add(String sid, String pkg) {
        Intent i = new Intent().putExtra("sid", sid).putExtra("package_name", pkg).putExtra("receiver_name", "R");
        assertNotNull(PushReg.addRegInfo(app, i));
    }

    @Test
    public void ticketsSurviveReRegistrationAndDecideWhichSidsAreOutdated() {
        long week = System.currentTimeMillis() + 7 * 86400000L;
        add("a", "p1");
        add("b", "p2");
        assertEquals("a,b", PushReg.getOutdatedApps(app, 86400000));
        PushReg.updatePT(app, "p1", "PT1", String.valueOf(week));
        // An hour ahead falls inside the one-day window, so b stays outdated, while a, a week
        // ahead, drops out.
        PushReg.updatePT(app, "p2", "PT2", String.valueOf(System.currentTimeMillis() + 3600000L));
        assertEquals("b", PushReg.getOutdatedApps(app, 86400000));

        add("a", "p1");
        assertEquals("PT1", PushReg.getRegBySid(app, "a").optString("pt"));
        // A different package for the same sid drops the ticket.
        add("a", "p3");
        assertEquals("", PushReg.getRegBySid(app, "a").optString("pt"));

        // The package does not match, so b stays registered.
        PushReg.removeRegInfo(app, "b", "p1");
        assertNotNull(PushReg.getRegBySid(app, "b"));
        PushSDK.clearTickets(app);
        assertEquals("a,b", PushReg.getOutdatedApps(app, 86400000));
        PushReg.removeRegInfo(app, "b", "p2");
        assertNull(PushReg.getRegBySid(app, "b"));
        // Without package and receiver names the registration is refused.
        assertNull(PushReg.addRegInfo(app, new Intent().putExtra("sid", "c")));
    }
}
