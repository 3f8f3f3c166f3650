/*
 * Covers two payment flows without a real charge. QueryOrderFlow polls an order the server
 * rejects, and SignResponseHandler passes a refused sign reply to its listener.
 */
package com.lenovo.lsf.pay.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lenovo.lsf.pay.response2.SignResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class QueryOrderFlowTest {
    @Test
    public void anUnknownOrderEndsThePollWithTheServerMessageAndNoRetry() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Integer[] status = new Integer[1];
        QueryOrderFlow flow = new QueryOrderFlow(null, activity);
        flow.start("T-none", null, new ResponseCallback<Integer>() {
            public void onResponse(Integer response) {
                status[0] = response;
            }
        });
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's message is shown as a toast and retriesLeft is still 3, so no retry was
        // used, and the callback never fired.
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(3, flow.retriesLeft);
        assertTrue(status[0] == null);
    }

    @Test
    public void aRefusedOrderSignReachesTheListenerWithItsCode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SignResponse refused = new SignResponse();
        refused.parse("{\"resultCode\":5,\"errorMsg\":\"refused\"}");
        // code starts at -1 so that a listener that is never called fails the check. onResponse is
        // called directly, so no wait is needed.
        final int[] code = {-1};
        new SignResponseHandler(new ChargeFlow(activity), activity, "", r -> code[0] = ((SignResponse) r).getResultCode()).onResponse(refused);
        assertEquals(5, code[0]);
    }
}
