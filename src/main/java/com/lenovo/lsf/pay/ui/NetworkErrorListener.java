package com.lenovo.lsf.pay.ui;

import android.view.View;

/**
 * Confirms the no-network dialog of the privilege cashier: the screen starts over and checks again.
 */
class NetworkErrorListener implements View.OnClickListener {
    final TeQuanTypeChooseActivity activity;

    NetworkErrorListener(TeQuanTypeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.recreate();
    }
}
