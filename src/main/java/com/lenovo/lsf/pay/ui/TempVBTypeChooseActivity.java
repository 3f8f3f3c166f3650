/*
 * Opens with no lasting screen of its own: it passes the intent that launched it to a static
 * PluginCallback and then finishes at once. On API 19 and above it first makes the status and
 * navigation bars translucent. It drops the title bar, and both window steps come before
 * setContentView. setCallback must be called before launch; otherwise the intent is only logged as
 * unhandled.
 */
package com.lenovo.lsf.pay.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.lenovo.lsf.pay.plugin.bridge.PluginCallback;
import com.lenovo.lsf.pay.util.ResourceUtil;
import com.lenovo.lsf.pay.util.StatusBarHelper;

public class TempVBTypeChooseActivity extends Activity {
	/**
	 * Static, so the callback set once serves every launch of this activity until it is replaced.
	 */
	private static PluginCallback callback;
	private Context context;

	public static void setCallback(PluginCallback callback) {
		TempVBTypeChooseActivity.callback = callback;
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		context = this;
		//api19及以上在setContentView之前设置透明状态栏和导航栏
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			StatusBarHelper.getInstance().applyStatusBar(window, false);

		}
		// Must come before setContentView, because Android throws an AndroidRuntimeException if
		// window features are requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context, "com_lenovo_lsf_pay_activity_pay_result"));
		if (callback != null) {
			callback.onIntent(getIntent());
		} else{
			Log.i("paysdk","TempVBTypeChooseActivity callback ==null");
		}
		// Finishes whether or not a callback handled the intent, so the activity never stays on
		// screen.
		finish();

	}
}
