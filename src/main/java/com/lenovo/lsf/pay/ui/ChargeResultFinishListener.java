/*
 * Closes the charge result screen when the attached view is clicked, with no other state change.
 */
package com.lenovo.lsf.pay.ui;

import android.view.View;

class ChargeResultFinishListener implements View.OnClickListener {

    final ChargeResultActivity activity;

    ChargeResultFinishListener(ChargeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
