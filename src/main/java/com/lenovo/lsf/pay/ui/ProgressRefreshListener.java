/*
 * On click, returns from the charge progress screen to the center through the activity's
 * returnToCenter.
 */
package com.lenovo.lsf.pay.ui;

import android.view.View;

class ProgressRefreshListener implements View.OnClickListener {
    final ChargeResultProgressActivity activity;
    ProgressRefreshListener(ChargeResultProgressActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.returnToCenter();
    }
}
