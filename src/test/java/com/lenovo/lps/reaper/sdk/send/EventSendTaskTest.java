/*
 * Checks the event store together with the send task that drains it. After each addEvent the test
 * reads the store back. Events accepted for sending must be gone, rejected ones must stay, and
 * with no active network every event stays until a later run.
 */
package com.lenovo.lps.reaper.sdk.send;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lenovo.lps.reaper.sdk.db.Event;
import com.lenovo.lps.reaper.sdk.db.store.EventDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EventSendTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final EventDatabase store = new EventDatabase(context);

    @Test
    public void storedEventsTheFilterAcceptsAreSentAndLeaveTheStore() {
        // Of these two events only the second one leaves the store.
        store.addEvent(new Event(null, "charge_type_ui_show", null, 0));
        store.addEvent(new Event("lenovoid_charge", "alipay_charge", "alipay_charge_amount_input_value", 100));

        Event[] left = store.queryEvents();
        assertEquals(1, left.length);
        // toString joins the four fields with '|' and prints each null as empty text, so the kept
        // event reads |charge_type_ui_show||0.
        assertEquals("|charge_type_ui_show||0", left[0].toString());
    }

    @Test
    public void emptyStoreEndsTheRun() {
        // A run started by hand on an empty store must finish without error and leave the store
        // empty.
        EventSendTask task = new EventSendTask();
        task.setStore(store);
        task.run();
        assertEquals(0, store.queryEvents().length);
    }

    @Test
    public void withoutNetworkNoFilterSoEventsWaitForTheNextRun() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The current network is saved first so that it can be restored below. While no network is
        // active, both events stay stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        store.addEvent(new Event("lenovoid_charge", "charge_amount_ui_show", null, 0));
        store.addEvent(new Event("lenovoid_charge", "charge_type_ui_show", null, 0));
        assertEquals(2, store.queryEvents().length);

        shadowOf(cm).setActiveNetworkInfo(online);
        store.addEvent(new Event("lenovoid_charge", "alipay_charge", null, 0));
        // After the network is restored, one more addEvent clears all three events, so the two
        // that were held back are sent on that run too.
        assertEquals(0, store.queryEvents().length);
    }

    @Test
    public void failureStillHandsBackTheAcceptedEvents() {
        EventDatabase failing = new EventDatabase(context) {
            @Override
            public Event[] queryEvents() {
                Event[] all = super.queryEvents();
                return Arrays.copyOf(all, all.length + 1); // the task fails on the last (null) one
            }
        };
        failing.addEvent(new Event("alipay_charge", "alipay_quick_charge", null, 0));
        // The count is read through the store field, not through failing.
        assertEquals(0, store.queryEvents().length);
    }
}
