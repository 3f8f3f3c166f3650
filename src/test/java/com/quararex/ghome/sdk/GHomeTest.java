/*
 * Drives the GHome_2 and GHomeOffline singletons as a game would, against the local server that
 * StandInServer starts, and switches single GameServer request paths into failure modes to check
 * each result code. Every call goes through call(), which passes an Answer as the callback and
 * pumps the main looper until it fires. setUp clears LenovoGameApi's static init flag and destroys
 * both singletons, so each test starts uninitialized. tearDown restores the server modes and the
 * billing answer.
 */
package com.quararex.ghome.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.lenovo.lsf.push.util.PushRegData;
import com.lenovo.pay.api.LenovoPayApi;
import com.quararex.ghome.sdk.common.IGHomeApi;
import com.shandagames.gameplus.network.RequestConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Consumer;

import standin.GameServer;
import standin.GameServer.Mode;
import standin.StandInServer;
import testsupport.Http;
import testsupport.Wait;

/** GHome_2 and GHomeOffline as the game calls them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GHomeTest {
	private Activity activity;
	/**
	 * Singletons are shared by every test, which is why setUp destroys them.
	 */
	private final GHome_2 ghome = GHome_2.getInstance();
	private final GHomeOffline offline = GHomeOffline.getInstance();

	/**
	 * Keeps the last callback. A null code means no answer yet, and call() waits on that.
	 */
	static class Answer implements IGHomeApi.Callback {
		Integer code;
		String msg;
		Map<String, String> data;

		@Override
		public void callback(int code, String msg, Map<String, String> data) {
			this.code = code;
			this.msg = msg;
			this.data = data;
		}
	}

	/**
	 * Wait.until gives up with an AssertionError after 15 seconds without an answer.
	 */
	private Answer call(Consumer<IGHomeApi.Callback> call) throws Exception {
		final Answer answer = new Answer();
		call.accept(answer);
		Wait.until(() -> answer.code != null);
		return answer;
	}

	/** Whether the game server still takes the ticket: an order status request says "not signed in" once it doesn't. */
	private static boolean signedIn(String userId, String ticket) throws Exception {
		// Http.post wants the path without its leading slash. The order id none only makes the
		// server check the ticket.
		return !Http.post(RequestConstant.ORDER_STATUS.substring(1), "userid=" + userId + "&ticket=" + ticket + "&order_id=none")
				.contains("not signed in");
	}

	private Answer pay() throws Exception {
		// The test reads these values back from the answer's data as orderid, areaid, productid
		// and ext.
		return call(cb -> ghome.pay(activity, "g-100", "3", "1", "ext", cb));
	}

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The flag is static and can carry over from an earlier test. Clearing it by reflection
		// makes initialize take its full path again.
		Field init = LenovoGameApi.class.getDeclaredField("init");
		init.setAccessible(true);
		init.set(null, false);
		ghome.destroy(activity);
		offline.destroy(activity);
	}

	@After
	public void tearDown() {
		GameServer.reset();
		// payCancelledAndPaid changes the billing answer, and the other tests expect the default
		// unpaid one.
		LenovoPayApi.result = LenovoPayApi.PAY_FAIL;
	}

	private void initAndLogin() throws Exception {
		assertEquals(0, (int) call(cb -> ghome.initialize(activity, "791000", cb)).code);
		assertEquals(0, (int) call(cb -> ghome.login(activity, cb)).code);
	}

	@Test
	public void initializeLoginPayUnpaidLogout() throws Exception {
		Answer init = call(cb -> ghome.initialize(activity, "791000", cb));
		assertEquals("初始化成功", init.msg);
		assertEquals(0, (int) init.code);
		Intent push = PushRegData.getCurrent(activity);
		assertEquals("woool.guaji.lenovo", push.getStringExtra("sid"));
		// getReceiverInfo throws NameNotFoundException when the receiver the push registration
		// names is not declared, so this line acts as an assertion.
		activity.getPackageManager().getReceiverInfo(
				new ComponentName(activity, push.getStringExtra("receiver_name")), 0);
		// The second initialize is not waited on: code is read at once, so a repeat call must
		// answer synchronously, or unboxing the null code throws.
		Answer again = new Answer();
		ghome.initialize(activity, "791000", again);
		assertEquals(0, (int) again.code);

		Answer login = call(cb -> ghome.login(activity, cb));
		assertEquals(0, (int) login.code);
		assertEquals("0", login.data.get("activation"));
		assertEquals("lenovo_" + login.data.get("uid_outer"), login.data.get("username_outer"));
		assertTrue(login.data.get("userid").length() > 0 && login.data.get("ticket").length() > 0);

		Answer pay = pay();
		// With LenovoPayApi left at PAY_FAIL, the pay comes back unpaid as -10869604 and carries
		// the order fields and the signed-in user id.
		assertEquals(-10869604, (int) pay.code);
		assertEquals("g-100", pay.data.get("orderid"));
		assertEquals("3", pay.data.get("areaid"));
		assertEquals("1", pay.data.get("productid"));
		assertEquals("ext", pay.data.get("ext"));
		assertEquals(login.data.get("userid"), pay.data.get("userid"));

		assertEquals(0, (int) call(cb -> ghome.logout(activity, cb)).code);
		// After logout, pay gives -10869607 instead.
		assertEquals(-10869607, (int) pay().code);
	}

	@Test
	public void initializeFailures() throws Exception {
		// Login before initialize, and initialize with a garbled configuration reply, both give
		// -10869610.
		assertEquals(-10869610, (int) call(cb -> ghome.login(activity, cb)).code);
		GameServer.set(RequestConstant.CONFIGURATION, Mode.GARBLED);
		assertEquals(-10869610, (int) call(cb -> ghome.initialize(activity, "791000", cb)).code);
		GameServer.reset();
		// Removing this meta-data through the Robolectric shadow makes initialize throw at once.
		// fail() throws an AssertionError, which the RuntimeException catch does not swallow.
		Shadows.shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.remove("lenovo.gamesdk.new");
		try {
			call(cb -> ghome.initialize(activity, "791000", cb));
			fail();
		} catch (RuntimeException e) {
			assertEquals("you must add meta-data:lenovo.gamesdk.new in the AndroidManifest.xml", e.getMessage());
		}
	}

	@Test
	public void loginFailuresAndActivation() throws Exception {
		assertEquals(0, (int) call(cb -> ghome.initialize(activity, "791000", cb)).code);
		GameServer.set(GameServer.LOGIN, Mode.DOWN);
		// An unreachable login gives -10869601. A server error gives -10869602, with the server's
		// message passed through.
		assertEquals(-10869601, (int) call(cb -> ghome.login(activity, cb)).code);
		GameServer.set(GameServer.LOGIN, Mode.ERROR);
		Answer refused = call(cb -> ghome.login(activity, cb));
		assertEquals(-10869602, (int) refused.code);
		assertEquals("refused", refused.msg);
		GameServer.set(GameServer.LOGIN, Mode.GARBLED);
		// A garbled login reply and a failed handshake both end in -10869608.
		assertEquals(-10869608, (int) call(cb -> ghome.login(activity, cb)).code);
		GameServer.set(RequestConstant.HANDSHAKE, Mode.ERROR);
		assertEquals(-10869608, (int) call(cb -> ghome.login(activity, cb)).code);
		GameServer.reset();

		GameServer.set(GameServer.LOGIN, Mode.ACTIVATION);
		// -100 is the code that GamePlus.my_activateView posts.
		assertEquals(-100, (int) call(cb -> ghome.login(activity, cb)).code);
	}

	@Test
	public void payCancelledAndPaid() throws Exception {
		initAndLogin();
		// PAY_CANCEL maps to -10869609. PAY_SUCCESS alone still reads as unpaid until the order
		// status request reports the order delivered.
		LenovoPayApi.result = LenovoGameApi.PAY_CANCEL;
		assertEquals(-10869609, (int) pay().code);
		LenovoPayApi.result = LenovoGameApi.PAY_SUCCESS;
		assertEquals(-10869604, (int) pay().code);
		GameServer.set(RequestConstant.ORDER_STATUS, Mode.DELIVERED);
		Answer paid = pay();
		assertEquals("支付成功。", paid.msg);
		assertEquals(0, (int) paid.code);
		GameServer.set(GameServer.ORDER, Mode.ERROR);
		// A failing order request gives -10869602.
		assertEquals(-10869602, (int) pay().code);
	}

	@Test
	public void extendDestroyAndSwitchAccount() throws Exception {
		// The channel code is available before initialize.
		assertEquals("G32", ghome.getChannelCode());
		initAndLogin();
		Answer quit = call(cb -> ghome.doExtend(activity, 1005, null, cb));
		assertEquals(0, (int) quit.code);
		assertEquals("1005", quit.data.get("doExtendRequestCommand"));
		// 1005 is echoed back as doExtendRequestCommand. An unknown command such as 7 gives
		// -10869613.
		assertEquals(-10869613, (int) call(cb -> ghome.doExtend(activity, 7, null, cb)).code);
		GameServer.set(RequestConstant.LOGOUT, Mode.SLOW);
		Answer switched = call(cb -> ghome.switchAccount(activity, cb));
		assertEquals("登录成功", switched.msg);
		Thread.sleep(1500); // the switch's logout is answered after the new login
		// An always-true condition just idles the main looper once, delivering the late logout
		// reply posted during the sleep.
		Wait.until(() -> true);
		assertEquals(0, (int) call(cb -> ghome.logout(activity, cb)).code);
		// Logout must make the server drop the ticket that the switch handed out, so the test
		// polls until it is refused.
		Wait.until(() -> !signedIn(switched.data.get("userid"), switched.data.get("ticket")));

		ghome.destroy(activity);
		// destroy returns the singleton to uninitialized, so login fails until initialize runs
		// again.
		assertEquals(-10869610, (int) call(cb -> ghome.login(activity, cb)).code);
		assertEquals("初始化成功", call(cb -> ghome.initialize(activity, "791000", cb)).msg);
	}

	@Test
	public void offlineOnlineAndWithoutNetwork() throws Exception {
		assertEquals("初始化成功", call(cb -> offline.initialize(activity, "791000", cb)).msg);
		Answer login = call(cb -> offline.login(activity, cb));
		assertEquals("登录成功", login.msg);
		assertTrue(login.data.containsKey("userid"));
		assertEquals(-10869604, (int) call(cb -> offline.pay(activity, "g-1", "3", "1", "60", "6", "e", cb)).code);

		offline.destroy(activity);
		// With the public key path down, GamePlus.my_checkNetworkStatus fails. Initialize still
		// succeeds, login is marked offline, and pay answers as GamePlus.my_smsPayInGameProduct
		// does.
		GameServer.set(RequestConstant.PUBLICKEY, Mode.DOWN);
		assertEquals("初始化成功", call(cb -> offline.initialize(activity, "791000", cb)).msg);
		Answer offlineLogin = call(cb -> offline.login(activity, cb));
		assertEquals("1", offlineLogin.data.get("offline"));
		Answer smsPay = call(cb -> offline.pay(activity, "g-2", "3", "1", "60", "6", "e", cb));
		assertEquals("unpaid", smsPay.msg);
		assertEquals("1", smsPay.data.get("productid"));

		// Once the server is back, login is online again and pay goes through LenovoPayApi, whose
		// last request carries the app id.
		GameServer.reset();
		assertEquals("登录成功", call(cb -> offline.login(activity, cb)).msg);
		assertEquals(-10869604, (int) call(cb -> offline.pay(activity, "g-3", "3", "1", "60", "6", "e", cb)).code);
		assertEquals("woool.guaji.lenovo", LenovoPayApi.request.getParam("appid"));
	}
}
