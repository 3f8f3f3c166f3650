/*
 * Tests the privilege cashier the way a caller starts it: an intent with order id, amount, app,
 * product, private data and service token, plus a static callback that receives the outcome. Each
 * test opens the screen, waits for its pay-type list to get an adapter, and picks a type by
 * position. pick then waits for the first sign of a result: a callback, a started activity or a
 * web page dialog. Outcomes are kept as "success code data" strings in call order, so tests read
 * them by index.
 */
package com.lenovo.lsf.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.lsf.pay.util.ResourceUtil;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import testsupport.Wait;

/** The privilege cashier as its caller starts it, against the stand-in pay server and plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class TeQuanCashierTest {
    /**
     * Holds this instance's outcomes, so an index refers to the nth outcome within the current
     * test.
     */
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // The callback is static, so it is set again before each test to point at that test's
        // list.
        TeQuanTypeChooseActivity.setCallback((success, code, data) -> results.add(success + " " + code + " " + data));
    }

    private static Intent intent(String orderId, double amount, String st) {
        return new Intent(RuntimeEnvironment.getApplication(), TeQuanTypeChooseActivity.class).putExtra("order_id", orderId)
                .putExtra("amount", amount).putExtra("app_id", "woool").putExtra("product_name", "VIP")
                .putExtra("private_data", "p1").putExtra("current_st", st);
    }

    private static ListView list(TeQuanTypeChooseActivity a) {
        return (ListView) a.findViewById(ResourceUtil.getId(a, "list_charge_type"));
    }

    private static TeQuanTypeChooseActivity open(Intent intent) throws Exception {
        TeQuanTypeChooseActivity tq = Robolectric.buildActivity(TeQuanTypeChooseActivity.class, intent).setup().get();
        // The pay types load asynchronously, and the list gets its adapter only once they arrive.
        Wait.until(() -> list(tq).getAdapter() != null);
        return tq;
    }

    /** Taps the pay type at position i and waits for the order's outcome. */
    private void pick(TeQuanTypeChooseActivity tq, int i) throws Exception {
        // The size is taken before the click, so results from earlier picks do not end the wait.
        int before = results.size();
        list(tq).performItemClick(null, i, i);
        // Bank card and Tenpay first produce a started activity or a web dialog rather than a
        // callback, which is why those also end the wait.
        Wait.until(() -> results.size() > before || shadowOf(tq).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() instanceof com.lenovo.lsf.pay.plugin.web.WebViewDialog);
    }

    private static String string(TeQuanTypeChooseActivity a, String name) {
        return a.getString(ResourceUtil.getStringId(a, "com_lenovo_lsf_pay_" + name));
    }

    @Test
    public void payTypesShownWithProductAndPriceAndRetriedWithoutNetwork() throws Exception {
        TeQuanTypeChooseActivity tq = open(intent("M1", 0.29, "ST1"));
        assertEquals("商品：VIP", ((TextView) tq.findViewById(ResourceUtil.getId(tq, "goods_item_name_and_account_text"))).getText().toString());
        assertTrue(((TextView) tq.findViewById(ResourceUtil.getId(tq, "need_price"))).getText().toString().endsWith("\uFFE50.29"));
        // Four pay types are offered, with the Tenpay label at position 2.
        assertEquals(4, list(tq).getAdapter().getCount());
        assertEquals("财付通", ((java.util.Map) list(tq).getAdapter().getItem(2)).get("ItemText"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity");
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // The network is off before the second screen is built, so its load stops at a network
        // alert.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<TeQuanTypeChooseActivity> offline = Robolectric.buildActivity(TeQuanTypeChooseActivity.class, intent("M1", 6, "ST1")).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(string(tq, "network_unconnent"), ((TextView) dialog.findViewById(ResourceUtil.getId(tq, "dlg_tv"))).getText().toString());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The network comes back before the confirm button is pressed, so the retry loads all four
        // types.
        dialog.findViewById(ResourceUtil.getId(tq, "dlg_sure")).performClick();
        Wait.until(() -> list(offline.get()).getAdapter() != null && list(offline.get()).getAdapter().getCount() == 4);
    }

    @Test
    public void eachPayTypeHandsTheOrderOffAndReportsTheUnpaidAnswer() throws Exception {
        TeQuanTypeChooseActivity tq = open(intent("M2", 6, "ST1"));
        pick(tq, 0); // bank card: the Payeco plug-in answers W101
        Intent payeco = shadowOf(tq).getNextStartedActivity();
        assertEquals(PayecoPluginLoadingActivity.class.getName(), payeco.getComponent().getClassName());
        // The Payeco request carries the amount and order id from the caller's intent.
        assertTrue(payeco.getStringExtra("upPay.Req").contains("amount=6.0&order_id=M2"));
        // Running the plug-in activity makes it answer, and idling delivers that answer to the
        // cashier; code 2 with "cancel" means the user cancelled.
        Robolectric.buildActivity(PayecoPluginLoadingActivity.class, payeco).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("false 2 cancel", results.get(0));
        assertEquals(string(tq, "canceled"), ShadowToast.getTextOfLatestToast());

        pick(tq, 1); // Alipay: PayTask answers status 4000
        assertEquals("false 2 cancel", results.get(1));

        pick(tq, 2); // Tenpay: the page never pays; the user closes it
        Dialog page = ShadowDialog.getLatestDialog();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The Tenpay page is loaded from the server's tenpay/pay.htm with the order as a query
        // string.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(StandInServer.BASE + "tenpay/pay.htm?"));
        // Cancelling the page dialog is reported as a user cancel.
        page.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("false 2 cancel", results.get(2));

        pick(tq, 3); // WeChat, not installed
        // A missing WeChat gives code 1 "failed", and the cashier stays open for another choice.
        assertEquals("false 1 failed", results.get(3));
        assertEquals(string(tq, "weixin_needinstall_text"), ShadowToast.getTextOfLatestToast());
        assertTrue(!tq.isFinishing());
    }

    @Test
    public void closeBroadcastsCloseIt() throws Exception {
        TeQuanTypeChooseActivity tq = open(intent("M3", 6, "ST1"));
        // Both broadcast actions close the cashier.
        tq.sendBroadcast(new Intent("close_sms_activity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tq.isFinishing());
        TeQuanTypeChooseActivity other = open(intent("M3", 6, "ST1"));
        other.sendBroadcast(new Intent("CLOSE_SDK_ALL_ACTIVITIES"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void failedOrdersAndPagesAreFailuresNotCancels() throws Exception {
        // Built without open, since only the error toast for the missing token matters here.
        TeQuanTypeChooseActivity noSt = Robolectric.buildActivity(TeQuanTypeChooseActivity.class, intent("M4", 6, null)).setup().get();
        Wait.until(() -> string(noSt, "loading_cashier_error").equals(ShadowToast.getTextOfLatestToast()));

        TeQuanTypeChooseActivity free = open(intent("M4", 0, "ST1")); // the server refuses (400): USS-0x0203
        pick(free, 0);
        assertEquals("false 1 failed", results.get(0));
        assertEquals(string(free, "failed"), ShadowToast.getTextOfLatestToast());
        // With no order id, the server's reply carries no pay info, so the pick fails.
        TeQuanTypeChooseActivity noOrder = open(intent(null, 6, "ST1")); // resCode 1, no pay info
        pick(noOrder, 1);
        assertEquals("false 1 failed", results.get(1));

        TeQuanTypeChooseActivity tq = open(intent("M4", 6, "ST1"));
        pick(tq, 2);
        WebView web = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // A return URL with pay_result=1 is taken over by the page's client, which reports a
        // failure.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/back?pay_result=1"));
        assertEquals("false 1 failed", results.get(2));
        // The pay page's own URL is left to load normally.
        assertTrue(!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StandInServer.BASE + "tenpay/pay.htm"));
    }
}
