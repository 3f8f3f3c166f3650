package com.lenovo.lsf.pay.ui;

import android.view.View;

/**
 * Confirms the no-network dialog of the cashier: the screen starts over and checks again.
 */
class NetworkRetryListener implements View.OnClickListener {
    final VBTypeChooseActivity activity;

    NetworkRetryListener(VBTypeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.recreate();
    }
}
