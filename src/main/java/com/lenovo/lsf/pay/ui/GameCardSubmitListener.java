package com.lenovo.lsf.pay.ui;

import android.view.View;

/**
 * Submits the game card order on click.
 */
class GameCardSubmitListener implements View.OnClickListener {
    final GameCardChargeActivity activity;
    GameCardSubmitListener(GameCardChargeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.submitOrder();
    }
}
