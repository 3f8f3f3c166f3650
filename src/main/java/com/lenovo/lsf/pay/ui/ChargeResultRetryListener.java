/*
 * The retry button also goes through returnToCenter on the charge result screen, like the refresh
 * listener.
 */
package com.lenovo.lsf.pay.ui;

import android.view.View;

class ChargeResultRetryListener implements View.OnClickListener {
    final ChargeResultActivity activity;
    ChargeResultRetryListener(ChargeResultActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.returnToCenter();
    }
}
