/*
 * Forwards each click to the game card screen's handleClick with the clicked view, so one instance
 * can serve several views.
 */
package com.lenovo.lsf.pay.ui;

import android.view.View;

class GameCardClickListener implements View.OnClickListener {
    final GameCardChargeActivity activity;
    GameCardClickListener(GameCardChargeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.handleClick(v);
    }
}
