/*
 * Launches the app the way the launcher would and checks the text MainActivity writes into the
 * first view of its content after initialize and login have both called back.
 */
package com.belvatro.woool.guaji.lenovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.Wait;

/** The start: the launcher activity initializes GHome_2 and logs in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startInitializesAndLogsIn() throws Exception {
		StandInServer.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.belvatro.woool.guaji.lenovo");
		// The package's launch intent must resolve to MainActivity, which checks the launcher
		// entry before the activity is built.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		final TextView shown = (TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Both results arrive asynchronously, so the test polls until the login line has appeared
		// in the view.
		Wait.until(() -> shown.getText().toString().contains("login:"));
		String text = shown.getText().toString();
		System.out.println("MainActivity shows:\n" + text);
		// The initialize result must come first and must be a success.
		assertTrue(text, text.startsWith("initialize: code=0 msg=初始化成功"));
		assertTrue(text, text.contains("login: code=0 msg=登录成功"));
		assertTrue(text, text.contains("userid="));
	}
}
