/*
 * Drives the coin centre, the charge and consumption record lists, the game and phone card charge
 * screens and the charge progress screen under Robolectric, with the server that StandInServer
 * runs answering their requests. Each test builds real activities through open, acts on their
 * views by resource name through ResourceUtil, and uses Wait.until for work that ends off the main
 * thread. Screens that start another activity are checked through the started Intent and its
 * extras. The SessionStore singleton carries the account and token between the helpers, the server
 * and the screens, so setUp resets it before every test.
 */
package com.lenovo.lsf.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.lsf.pay.session.SessionStore;
import com.lenovo.lsf.pay.util.ResourceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;
import testsupport.Http;
import testsupport.Wait;

/** The coin centre, its records and the card charges, against the stand-in pay server. */
@RunWith(RobolectricTestRunner.class)
public class CoinCentreTest {
    @Before
    public void setUp() throws Exception {
        // The server has to be up before any test runs, because order and every screen under test
        // send requests to it.
        StandInServer.start();
        // A nanoTime suffix gives each test its own account, so orders placed in one test never
        // show up in another test's record lists or balance.
        SessionStore.getInstance().account = "u" + System.nanoTime();
        // With no token in the session, the coin centre has to fetch one itself; the first test
        // checks this by finding a non-empty token afterwards.
        SessionStore.getInstance().token = null;
    }

    /** Opens an order for the account on the pay server, as a charge does; answers its transID. */
    private static String order(int payType, int fee) throws Exception {
        // Posts the same JSON body that a card charge sends, under the session's account, so the
        // order lands in that account's charge records; payType and fee go in unchanged.
        String reply = Http.post("mobile_charge_for_sdk.xhtml", "{\"body\":{\"authName\":\"" + SessionStore.getInstance().account
                + "\",\"payType\":" + payType + ",\"fee\":" + fee + ",\"cardType\":\"C\",\"cardID\":\"1\",\"cardPwd\":\"2\"}}");
        // A reply without a transID in its body makes getString throw, so the calling test fails
        // right here.
        return new JSONObject(reply).getJSONObject("body").getString("transID");
    }

    /**
     * ResourceUtil.getId maps the layout name to the view id that the activity uses, so tests
     * never need generated R ids.
     */
    private static String text(Activity a, String id) {
        return ((TextView) a.findViewById(ResourceUtil.getId(a, id))).getText().toString();
    }

    private static void set(Activity a, String id, String text) {
        ((TextView) a.findViewById(ResourceUtil.getId(a, id))).setText(text);
    }

    private static void click(Activity a, String id) {
        a.findViewById(ResourceUtil.getId(a, id)).performClick();
    }

    /**
     * Assertions compare against the screen's own string resource, not a copy of its text.
     */
    private static String string(Activity a, String name) {
        return a.getString(ResourceUtil.getStringId(a, name));
    }

    /** The message of the alert dialog on screen, null while there is none. */
    private static String alert(Activity a) {
        // Only the newest dialog is examined; an older one still showing behind it is ignored.
        Dialog d = ShadowDialog.getLatestDialog();
        // A missing or dismissed dialog counts as no alert, and so does a dialog without a dlg_tv
        // view.
        TextView message = d == null || !d.isShowing() ? null : (TextView) d.findViewById(ResourceUtil.getId(a, "dlg_tv"));
        return message == null ? null : message.getText().toString();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume, so its first requests are
        // already under way when this returns.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static Intent next(Activity a, Class<?> cls) throws Exception {
        // The one-slot array lets the lambda hand the matching intent back out.
        final Intent[] found = new Intent[1];
        Wait.until(() -> {
            // Each poll consumes one started intent, so any intents for other classes that come
            // before the wanted one are dropped for good.
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(cls.getName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void coinCentreShowsTheServersBalanceAndLeadsToChargeRecordsAndClose() throws Exception {
        SessionStore.getInstance().setBalance(50); // shown as 5 until the server answers
        // With the session account cleared, the account that the cashier gets below can only come
        // from the current_account extra.
        SessionStore.getInstance().account = null;
        VBCenterActivity centre = open(VBCenterActivity.class, new Intent().putExtra("current_account", "u-centre"));
        Wait.until(() -> "0".equals(text(centre, "tv_vb_amount"))); // nothing paid, nothing credited
        assertEquals("V币", text(centre, "tv_vb_amount_unit"));
        // By now the centre has stored a token in the session, and the cashier intent has to carry
        // that same token as current_st.
        String st = SessionStore.getInstance().token;
        assertTrue(st.length() > 0);
        click(centre, "vb_charge");
        // Clicks start activities synchronously here, so the intent is read straight after the
        // click with no wait.
        Intent cashier = shadowOf(centre).getNextStartedActivity();
        assertEquals(VBTypeChooseActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(st, cashier.getStringExtra("current_st"));
        assertEquals("u-centre", cashier.getStringExtra("current_account"));
        click(centre, "rl_pay_record");
        // record_type 1 opens the consumption list, while the records test uses 0 for the charge
        // list.
        assertEquals(1, shadowOf(centre).getNextStartedActivity().getIntExtra("record_type", 0));
        click(centre, "btn_close");
        assertTrue(centre.isFinishing());
    }

    @Test
    public void recordsComeAPageAtATimeAndOpenTheirDetail() throws Exception {
        // Twelve orders here plus the one below make 13 charge records, three more than the first
        // page holds.
        for (int i = 1; i <= 12; i++) {
            order(8, 100 * i);
        }
        String newest = order(10, 5000);
        RecordActivity records = open(RecordActivity.class, new Intent().putExtra("record_type", 0));
        // The first load stops at 10 records, which is the page size.
        Wait.until(() -> records.chargeRecords.size() == 10);
        ListView list = (ListView) records.findViewById(ResourceUtil.getId(records, "xListView"));
        ConnectivityManager cm = (ConnectivityManager) records.getSystemService("connectivity");
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the footer's page request fails with a toast and adds nothing;
        // the saved NetworkInfo is put back after the toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The footer is the adapter's last view, and clicking it asks for the next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the footer
        Wait.until(() -> string(records, "com_lenovo_lsf_pay_trade_record_failed").equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(cm).setActiveNetworkInfo(network);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the same page again
        // The retry brings the other 3 records (10 + 3 = 13), and the failed attempt is not
        // counted as a page.
        Wait.until(() -> records.chargeRecords.size() == 13);
        assertEquals(2, records.chargePageCount);
        // Position 1 holds the order placed last, so the list shows records newest first.
        list.performItemClick(null, 1, 1);
        // The detail screen is built from the intent that the records list started, so it shows
        // exactly what the list passed on.
        RecordDetailActivity detail = open(RecordDetailActivity.class, next(records, RecordDetailActivity.class));
        assertEquals(newest, text(detail, "orderid_tv"));
        assertEquals("充值卡", text(detail, "charge_type"));
        // The order's fee was 5000, yet the detail shows 0 coins added.
        assertEquals("+0V币", text(detail, "charge_mount"));

        // The account has made no payments, so the consumption list shows its empty view with the
        // no-payment tip.
        RecordActivity consumed = open(RecordActivity.class, new Intent().putExtra("record_type", 1));
        Wait.until(() -> consumed.findViewById(ResourceUtil.getId(consumed, "ll_no_record")).getVisibility() == View.VISIBLE);
        assertEquals(string(consumed, "com_lenovo_lsf_pay_traderecord_no_pay_tip_text"), text(consumed, "no_traderecord_tv"));
    }

    @Test
    public void gameCardIsCheckedSignedChargedAndWaitedFor() throws Exception {
        // feerate 20 is the percentage kept as a fee.
        GameCardChargeActivity card = open(GameCardChargeActivity.class, new Intent().putExtra("charge_type", 27).putExtra("feerate", 20));
        assertEquals("骏网一卡通", text(card, "game_card_type"));
        click(card, "game_card_type");
        Dialog types = ShadowDialog.getLatestDialog();
        ((ListView) ((ViewGroup) types.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
        assertEquals("盛大卡", text(card, "game_card_type"));
        // The default 10.00 yuan is worth 100 coins; keeping the 20% fee leaves 80.
        assertEquals("充值10.00元，到账80V币", text(card, "game_card_charge_amount_tips")); // 20% fee
        // Fields are checked in order, card number first and then password, and each empty field
        // stops the submit with its own toast.
        click(card, "btn_submit_pay");
        assertEquals(string(card, "com_lenovo_lsf_pay_pleast_input_id"), ShadowToast.getTextOfLatestToast());
        set(card, "et_input_card_num", "1234567890");
        click(card, "btn_submit_pay");
        assertEquals(string(card, "com_lenovo_lsf_pay_pleast_input_pwd"), ShadowToast.getTextOfLatestToast());
        set(card, "et_input_card_password", "9876");
        click(card, "btn_submit_pay");
        // Once both fields are filled, the order is sent and the progress screen is started for
        // it.
        Intent progress = next(card, ChargeResultProgressActivity.class);
        // The channel stays 27 although another card type was picked; the picked type travels as
        // charge_szf_cardtype.
        assertEquals(27, progress.getIntExtra("charge_channel", 0));
        // charge_amount counts tenths of a coin: 800 is the 80 coins shown in the tip.
        assertEquals(800, progress.getIntExtra("charge_amount", 0));
        assertEquals("SNDACARD", progress.getStringExtra("charge_szf_cardtype"));
        assertTrue(progress.getStringExtra("charge_transid").startsWith("T"));
    }

    @Test
    public void phoneCardIsChargedWithTheOperatorsDenomination() throws Exception {
        PhoneCardAmountChooseActivity card = open(PhoneCardAmountChooseActivity.class, new Intent().putExtra("charge_type", 10));
        click(card, "tv_charge_tel");
        // Idling the main looper runs the work that the tab click posted, before the denomination
        // row is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, card.findViewById(ResourceUtil.getId(card, "line_select_amount_tel")).getVisibility());
        ViewGroup grid = card.denoSelector.getGrid();
        // The operator offers five denominations, and the item at index 2 is the one picked.
        assertEquals(5, grid.getChildCount());
        card.denoSelector.getGrid().performItemClick(grid.getChildAt(2), 2, 2);
        set(card, "et_input_card_num", "1300000000");
        set(card, "et_input_card_password", "5555");
        click(card, "btn_submit_pay");
        Intent progress = next(card, ChargeResultProgressActivity.class);
        assertEquals(10, progress.getIntExtra("charge_channel", 0));
        assertEquals(3000, progress.getIntExtra("charge_amount", 0));
        assertEquals("TELECOM", progress.getStringExtra("charge_szf_cardtype"));
    }

    @Test
    public void progressQueriesTheOrderCountsDownAndReturnsToTheCentreOrTheChargeScreen() throws Exception {
        // A real order is placed so that the progress screen's queries find it; charge_amount 800
        // is shown as 80 coins.
        Intent intent = new Intent().putExtra("charge_transid", order(27, 1000)).putExtra("charge_amount", 800);
        ChargeResultProgressActivity progress = open(ChargeResultProgressActivity.class, intent);
        assertEquals("充值已提交，预计到账80V币", text(progress, "result_charging_description"));
        // The countdown starts at 29 seconds.
        assertEquals("返回V币中心（29秒）", text(progress, "btn_auto_return"));
        Wait.until(() -> {
            // Moving the main looper on 500 ms at a time lets the countdown and the query retries
            // advance while the order stays unpaid, until the waiting alert appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return string(progress, "com_lenovo_lsf_pay_query_waiting_to_account_text").equals(alert(progress));
        }); // still pending after the retries
        // Less than ten seconds have passed by then, so the countdown still reads in the twenties.
        assertTrue(text(progress, "btn_auto_return").matches("返回V币中心（2\\d秒）"));
        // Thirty more seconds take the countdown past zero, which returns to the centre.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Intent centre = shadowOf(progress).getNextStartedActivity();
        assertEquals(VBCenterActivity.class.getName(), centre.getComponent().getClassName());
        // The only flag is CLEAR_TOP, so a centre already on the stack is brought back instead of
        // a second one being stacked.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, centre.getFlags());
        assertTrue(progress.isFinishing());

        // putExtra changes intent itself, so this screen and the one opened below both get
        // charge_from_sdk 1.
        ChargeResultProgressActivity fromSdk = open(ChargeResultProgressActivity.class, intent.putExtra("charge_from_sdk", 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(fromSdk.isFinishing());
        // When started from the SDK, the countdown only finishes the screen and starts nothing.
        assertEquals(null, shadowOf(fromSdk).getNextStartedActivity());
        ChargeResultProgressActivity again = open(ChargeResultProgressActivity.class, intent);
        // Pressing the button still leads to the centre, even with charge_from_sdk set.
        click(again, "btn_auto_return");
        assertEquals(VBCenterActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardAmountAndFieldRules() throws Exception {
        GameCardChargeActivity game = open(GameCardChargeActivity.class, new Intent().putExtra("feerate", 5));
        set(game, "et_input_amount", " 30 ");
        assertEquals("充值30.00元，到账285V币", text(game, "game_card_charge_amount_tips"));
        set(game, "et_input_amount", "3x");
        click(game, "btn_submit_pay");
        assertEquals(string(game, "com_lenovo_lsf_pay_input_amount_null_error1"), ShadowToast.getTextOfLatestToast());

        PhoneCardAmountChooseActivity phone = open(PhoneCardAmountChooseActivity.class, new Intent());
        View input = phone.findViewById(ResourceUtil.getId(phone, "et_input_amount"));
        input.requestFocus();
        // Focusing the free amount input leaves no denomination selected, so the index is -1.
        assertEquals(-1, phone.denoSelector.getSelectedIndex());
        click(phone, "btn_submit_pay");
        // With neither a denomination nor an amount, submit reports the missing denomination; an
        // amount of 0 gets the correct-denomination message instead.
        assertEquals(string(phone, "com_lenovo_lsf_pay_input_deno_null_error"), ShadowToast.getTextOfLatestToast());
        set(phone, "et_input_amount", "0");
        click(phone, "btn_submit_pay");
        assertEquals(string(phone, "com_lenovo_lsf_pay_input_correct_deno"), ShadowToast.getTextOfLatestToast());

        // Every field below is valid, so the only check left to fail is the network, which shows
        // as an alert dialog rather than a toast.
        shadowOf((ConnectivityManager) game.getSystemService("connectivity")).setActiveNetworkInfo(null);
        set(game, "et_input_amount", "50");
        set(game, "et_input_card_num", "1");
        set(game, "et_input_card_password", "2");
        click(game, "btn_submit_pay");
        Wait.until(() -> alert(game) != null);
        assertEquals(string(game, "com_lenovo_lsf_pay_network_unconnent"), alert(game));
    }
}
