/*
 * Closes the game card charge screen on click. There is no confirmation or other cleanup here.
 */
package com.lenovo.lsf.pay.ui;

import android.view.View;

class GameCardCloseListener implements View.OnClickListener {
    final GameCardChargeActivity activity;
    GameCardCloseListener(GameCardChargeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
