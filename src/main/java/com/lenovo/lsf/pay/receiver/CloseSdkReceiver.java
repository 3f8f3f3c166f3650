/*
 * Finishes the activity it was built with on every broadcast it receives; the intent is never
 * inspected, so only the registering filter decides which broadcasts close the screen.
 */
package com.lenovo.lsf.pay.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes its pay screen on the CLOSE_SDK_ALL_ACTIVITIES broadcast.
 */
public class CloseSdkReceiver extends BroadcastReceiver {
    private final Activity activity;

    public CloseSdkReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
