/*
 * Drives the countdown on the charge progress screen. It refreshes the text every 500 ms and tells
 * the activity when time runs out.
 */
package com.lenovo.lsf.pay.ui;

import android.os.CountDownTimer;

class QueryCountdownTimer extends CountDownTimer {
    final ChargeResultProgressActivity activity;
    public QueryCountdownTimer(ChargeResultProgressActivity activity, long millisInFuture) {
        super(millisInFuture, 500);
        this.activity = activity;
    }

    @Override
    public void onTick(long seconds) {
        // Update countdown view
        seconds /= 1000;
        // The remainder is cut off, so 2400 ms shows 2. Below one second, nothing is written.
        if (seconds > 0) {
            activity.countdownView.setText(String.format(activity.countdownFormat, seconds));
        }
    }

    @Override
    public void onFinish() {
        // The reference is dropped before the activity is notified, so the finished timer is not
        // kept.
        activity.countdownTimer = null;
        activity.onCountdownFinished();
    }
}
