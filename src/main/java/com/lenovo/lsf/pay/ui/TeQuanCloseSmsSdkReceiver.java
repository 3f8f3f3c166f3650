/*
 * Closes the privilege cashier screen when its broadcast arrives, but only if a host activity was
 * given at construction; with a null host the broadcast is ignored. The intent's content is never
 * read.
 */
package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TeQuanCloseSmsSdkReceiver extends BroadcastReceiver
{
	final TeQuanTypeChooseActivity activity;
	private Activity hostActivity;
	
	public TeQuanCloseSmsSdkReceiver(TeQuanTypeChooseActivity activity, Activity hostActivity)
	{
		this.activity = activity;
		this.hostActivity = hostActivity;
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if(hostActivity != null)
		{
			activity.finish();
		}
		
	}
}
