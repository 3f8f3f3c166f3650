/*
 * Calls the static sign-in helpers getStData, doRegistRealAuth and doCheckRealAuth. Each
 * onFinished call is recorded in finished as "ret:data", and the test polls until the expected
 * number of results has arrived.
 */
package com.lenovo.lsf.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Wait;

/** LenovoGameApi's sign-in calls hand the sign-in library's results back through IAuthResult. */
@RunWith(RobolectricTestRunner.class)
public class LenovoGameApiTest {
	private final List<String> finished = new ArrayList<String>();
	private final IAuthResult result = new IAuthResult() {
		@Override
		public void onFinished(boolean ret, String data) {
			finished.add(ret + ":" + data);
		}
	};

	@Test
	public void stDataAndRealNameAuth() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LenovoGameApi.getStData(activity, result);
		Wait.until(() -> finished.size() == 1);
		// The ST data must be digits, a hyphen and then word characters, e.g. "123-abc".
		assertTrue(finished.get(0), finished.get(0).matches("true:\\d+-\\w+"));

		LenovoGameApi.doRegistRealAuth(activity, "张三", "110101199003074518", false, result);
		LenovoGameApi.doCheckRealAuth(activity, "张三", "110101199003074518", result);
		// Both real-name calls start before the wait. The third recorded result, whichever call
		// finishes last, must be a success with empty data.
		Wait.until(() -> finished.size() == 3);
		assertEquals("true:", finished.get(2));
	}
}
