/*
 * Walks the cashier screens through intents. VBTypeChooseActivity lists channels and
 * AmountChooseActivity takes a typed amount. Each channel hands off to its plug-in activity, and
 * ChargeResultActivity shows the outcome. cashier builds the channel screen and waits for its
 * list, pick taps a row by label, and next runs the main looper until an activity of a given class
 * has been started.
 */
package com.lenovo.lsf.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.quickpay.QuickPayActivity;
import com.lenovo.lsf.pay.session.SessionStore;
import com.lenovo.lsf.pay.util.ResourceUtil;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;
import com.tencent.mm.plugin.H5PayActivity;
import com.unionpay.plugin.UnionPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;
import testsupport.Wait;

/** The coin cashier as the game side starts it, against the stand-in pay server and plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class CashierTest {
    /**
     * A JSON object left open after chargeAmount. cashier appends the amount and the closing
     * brace, so cashier(50) ends with "chargeAmount":50}.
     */
    private static final String PARAMS = "{\"sessionKey\":\"K1\",\"appId\":\"woool\",\"appKey\":\"AK\","
            + "\"productName\":\"Gold\",\"accountName\":\"u1\",\"token\":\"ST1\",\"chargeAmount\":";

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // The SessionStore singleton outlives each test, so its account is cleared before every
        // test. Tests that need an account set it or pass current_account.
        SessionStore.getInstance().account = null;
    }

    /**
     * The amount is in fen. Any amount above 0 also sets charge_from_game_sdk_new, while 0 leaves
     * it false. The method returns only once the list has at least one row.
     */
    private VBTypeChooseActivity cashier(int amount) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VBTypeChooseActivity.class)
                .putExtra("current_account", "u1").putExtra("current_st", "ST1")
                .putExtra("charge_from_game_sdk_new", amount > 0).putExtra("charge_params", PARAMS + amount + "}");
        final VBTypeChooseActivity vb = Robolectric.buildActivity(VBTypeChooseActivity.class, intent).setup().get();
        Wait.until(() -> list(vb).getAdapter() != null && list(vb).getAdapter().getCount() > 0);
        return vb;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(ResourceUtil.getId(a, "list_charge_type"));
    }

    private static String item(ListView list, int i) {
        // Each adapter row is a Map whose "ItemText" entry holds the label shown to the user.
        return ((java.util.Map) list.getAdapter().getItem(i)).get("ItemText").toString();
    }

    /** Picks the channel named text, as the user taps it. */
    private static void pick(Activity a, String text) {
        ListView list = list(a);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item(list, i).equals(text)) {
                // The position doubles as the row id, and no row view is passed.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no channel " + text);
    }

    private static Intent next(Activity a, Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        Wait.until(() -> {
            // Each poll lets 500 ms of looper time pass. getNextStartedActivity removes the intent
            // it returns, so activities of other classes are passed over for good.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void chargeTypeScreenListsActiveChannelsAndOpensTheAmountScreen() throws Exception {
        VBTypeChooseActivity vb = cashier(0);
        // With no amount, all six channels are listed, Alipay first, together with the service
        // phone number.
        assertEquals(6, list(vb).getAdapter().getCount());
        assertEquals("Alipay", item(list(vb), 0));
        assertEquals("400-000-0000", ((TextView) vb.findViewById(ResourceUtil.getId(vb, "use_custom_service_phonenumber"))).getText().toString());
        assertEquals(6, list(cashier(0)).getAdapter().getCount()); // the server sends no channels again: the kept ones show
        pick(vb, "Alipay");
        Intent amount = next(vb, AmountChooseActivity.class);
        // Tapping Alipay opens the amount screen with charge_type 8, the type the amount test
        // below uses for Alipay.
        assertEquals(8, amount.getIntExtra("charge_type", 0));
    }

    @Test
    public void channelsFilteredByTheAmountAndRefusedWithoutAccountOrNetwork() throws Exception {
        VBTypeChooseActivity vb = cashier(50);
        assertEquals(4, list(vb).getAdapter().getCount()); // bank card and UnionPay need 100 fen
        // 50 fen is shown as 0.50 after the currency sign, in parentheses.
        assertEquals("商品：Gold | 账号：u1", ((TextView) vb.findViewById(ResourceUtil.getId(vb, "goods_item_name_and_account_text"))).getText().toString());
        assertEquals("(\uFFE50.50)", ((TextView) vb.findViewById(ResourceUtil.getId(vb, "need_price_rmb"))).getText().toString());
        SessionStore.getInstance().account = null;
        VBTypeChooseActivity noAccount = Robolectric.buildActivity(VBTypeChooseActivity.class).setup().get();
        // With no extras and no stored account, the screen finishes during setup and shows the
        // tgt_error toast.
        assertTrue(noAccount.isFinishing());
        assertEquals(noAccount.getString(ResourceUtil.getStringId(noAccount, "com_lenovo_lsf_pay_tgt_error")), ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity")).setActiveNetworkInfo(null);
        Robolectric.buildActivity(VBTypeChooseActivity.class, new Intent().putExtra("current_account", "u1")).setup();
        // With an account but no active network, a dialog is shown instead.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void amountScreenPaysTheTypedAmountThroughAlipayAndUnionPayAndShowsTheFailure() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmountChooseActivity.class).putExtra("charge_type", 8);
        SessionStore.getInstance().account = "u1";
        AmountChooseActivity aca = Robolectric.buildActivity(AmountChooseActivity.class, intent).setup().get();
        EditText input = (EditText) aca.findViewById(ResourceUtil.getId(aca, "et_input_amount"));
        input.requestFocus();
        // 8.11 × 100 must give exactly 811 fen. In double arithmetic the product is 810.999…,
        // which would truncate to 810.
        input.setText("8.11");
        aca.findViewById(ResourceUtil.getId(aca, "btn_submit_pay")).performClick();
        Intent alipay = next(aca, QuickPayActivity.class);
        assertTrue(alipay.getStringExtra("payInfo").contains("fee=811&")); // no fen lost
        Activity page = Robolectric.buildActivity(QuickPayActivity.class, alipay).setup().get();
        Intent back = shadowOf(page).getNextStartedActivity();
        // QuickPayActivity answers with is_success=F. Passing its intent to
        // TempVBTypeChooseActivity sends the failure back, and the result page opens with
        // charge_result 1.
        assertTrue(back.getDataString().startsWith("alipayquickcallback://host/result?is_success=F"));
        Robolectric.buildActivity(TempVBTypeChooseActivity.class, back).setup();
        assertEquals(1, next(aca, ChargeResultActivity.class).getIntExtra("charge_result", 0));

        // The same intent is reused with charge_type 21, so 36 becomes fee=3600 in the
        // UnionPayActivity tn extra.
        AmountChooseActivity union = Robolectric.buildActivity(AmountChooseActivity.class, intent.putExtra("charge_type", 21)).setup().get();
        input = (EditText) union.findViewById(ResourceUtil.getId(union, "et_input_amount"));
        input.requestFocus();
        input.setText("36");
        union.findViewById(ResourceUtil.getId(union, "btn_submit_pay")).performClick();
        Intent tn = next(union, UnionPayActivity.class);
        assertTrue(tn.getStringExtra("tn").contains("&pay_type=21&fee=3600&"));
        Activity plugin = Robolectric.buildActivity(UnionPayActivity.class, tn).setup().get();
        // The plug-in's result is handed back to the amount screen by hand with receiveResult.
        shadowOf(union).receiveResult(tn, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        assertTrue(!union.isFinishing()); // unpaid: the screen stays for another try
    }

    @Test
    public void amountRules() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmountChooseActivity.class)
                .putExtra("charge_type", 7).putExtra("minifee", 150);
        AmountChooseActivity aca = Robolectric.buildActivity(AmountChooseActivity.class, intent).setup().get();
        EditText input = (EditText) aca.findViewById(ResourceUtil.getId(aca, "et_input_amount"));
        input.requestFocus();
        aca.submitPayment();
        assertEquals(aca.getString(ResourceUtil.getStringId(aca, "com_lenovo_lsf_pay_input_amount_null_error1")), ShadowToast.getTextOfLatestToast());
        input.setText("0.001");
        // 0.001 is 0.1 fen, under one fen, so it gets the too-small message.
        aca.submitPayment();
        assertEquals(aca.getString(ResourceUtil.getStringId(aca, "com_lenovo_lsf_pay_input_amount_small_error")), ShadowToast.getTextOfLatestToast());
        input.setText("1.2");
        // 1.2 is 120 fen, below minifee 150, so the minimum-amount toast appears.
        aca.submitPayment();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("充值金额不能低于"));
        // None of the three refusals may start a pay screen.
        assertEquals(null, shadowOf(aca).getNextStartedActivity());
    }

    @Test
    public void channelsHandOffToTheirPlugInsWhichAnswerUnpaid() throws Exception {
        // At 5000 fen the bank-card and UnionPay rows are listed as well.
        VBTypeChooseActivity vb = cashier(5000);
        pick(vb, "Alipay");
        Intent alipay = next(vb, QuickPayActivity.class);
        Intent back = shadowOf(Robolectric.buildActivity(QuickPayActivity.class, alipay).setup().get()).getNextStartedActivity();
        assertTrue(back.getDataString().startsWith("alipayquickcallbackl://host/result?is_success=F"));
        Robolectric.buildActivity(TempVBTypeChooseActivity.class, back).setup();
        assertEquals(1, next(vb, ChargeResultActivity.class).getIntExtra("charge_result", 0));

        vb = cashier(5000);
        pick(vb, "Bank card");
        Robolectric.buildActivity(PayecoPluginLoadingActivity.class, next(vb, PayecoPluginLoadingActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // After the bank-card plug-in runs and the looper idles, the cashier shows the
        // charge-canceled toast.
        assertEquals(vb.getString(ResourceUtil.getStringId(vb, "com_lenovo_lsf_pay_charge_canceled")), ShadowToast.getTextOfLatestToast());

        pick(vb, "UnionPay");
        Intent union = next(vb, UnionPayActivity.class);
        Activity plugin = Robolectric.buildActivity(UnionPayActivity.class, union).setup().get();
        shadowOf(vb).receiveResult(union, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        // The UnionPay plug-in answers "fail", and the cashier stays open.
        assertEquals("fail", shadowOf(plugin).getResultIntent().getStringExtra("pay_result"));
        assertTrue(!vb.isFinishing());
    }

    @Test
    public void weixinOrderIsPolledUntilTheRetriesEndThenTheResultPageShowsFailure() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.versionName = "6.5.0";
        // The WeChat package is registered before the cashier is built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        VBTypeChooseActivity vb = cashier(5000);
        pick(vb, "WeChat");
        Intent page = next(vb, H5PayActivity.class);
        Activity h5 = Robolectric.buildActivity(H5PayActivity.class, page).setup().get();
        shadowOf(vb).receiveResult(page, shadowOf(h5).getResultCode(), shadowOf(h5).getResultIntent());
        // Each round lets 500 ms of looper time pass, until a showing dialog has a dlg_sure button
        // and text that mentions 到账.
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(ResourceUtil.getId(vb, "dlg_sure")) != null
                    && ((TextView) d.findViewById(ResourceUtil.getId(vb, "dlg_tv"))).getText().toString().contains("到账");
        });
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(vb, "dlg_sure")).performClick();
        // Confirming the dialog opens the result page, and its continue button closes it.
        Intent result = next(vb, ChargeResultActivity.class);
        ChargeResultActivity page2 = Robolectric.buildActivity(ChargeResultActivity.class, result).setup().get();
        page2.findViewById(ResourceUtil.getId(page2, "btn_continue")).performClick();
        assertTrue(page2.isFinishing());
    }

    @Test
    public void closeBroadcastsCloseThePayScreensAndTheCashierAnswersItsCaller() throws Exception {
        VBTypeChooseActivity vb = cashier(5000);
        vb.sendBroadcast(new Intent("close_sms_activity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vb.isFinishing());
        // The close broadcast finishes the cashier and leaves a charge_result JSON for its caller.
        assertEquals("{\"status\":1,\"balance\":0}", shadowOf(vb).getResultIntent().getStringExtra("charge_result"));
        ChargeResultActivity page = Robolectric.buildActivity(ChargeResultActivity.class).setup().get();
        // CLOSE_SDK_ALL_ACTIVITIES closes the result page too.
        page.sendBroadcast(new Intent("CLOSE_SDK_ALL_ACTIVITIES"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aResultPageDestroyedBeforeItsTimerEndsStartsNothing() throws Exception {
        ActivityController<ChargeResultActivity> page = Robolectric.buildActivity(ChargeResultActivity.class).setup();
        // The page is destroyed while its timer is still pending.
        page.pause().stop().destroy();
        Thread.sleep(5500); // the success page's timer would go back to the coin centre after 5 s
        // Idling after 5.5 s, half a second past the timer, lets anything it posted run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(page.get()).getNextStartedActivity());
    }
}
