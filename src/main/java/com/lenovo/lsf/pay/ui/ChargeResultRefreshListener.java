/*
 * On click, sends the user from the charge result screen back to the center through
 * returnToCenter.
 */
package com.lenovo.lsf.pay.ui;

import android.view.View;

class ChargeResultRefreshListener implements View.OnClickListener {
    final ChargeResultActivity activity;
    ChargeResultRefreshListener(ChargeResultActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.returnToCenter();
    }
}
