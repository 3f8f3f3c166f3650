/*
 * Ends the coin cashier screen when its broadcast arrives and a host activity was given. A
 * fromSdkSource of 0, 1 or 2 goes through the screen's sendResult; any other value calls finish
 * directly.
 */
package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

 public class VBCloseSmsSdkReceiver extends BroadcastReceiver {
	final VBTypeChooseActivity chooseActivity;
	private Activity activity;
	public VBCloseSmsSdkReceiver(VBTypeChooseActivity parent , Activity hostActivity ) {
		super();
		chooseActivity = parent;
		this.activity = hostActivity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(activity != null) {
			if(chooseActivity.fromSdkSource == 0
					|| chooseActivity.fromSdkSource == 1
					|| chooseActivity.fromSdkSource == 2) {
				chooseActivity.sendResult();

			} else {
				chooseActivity.finish();
			}
		}
	    }
}
