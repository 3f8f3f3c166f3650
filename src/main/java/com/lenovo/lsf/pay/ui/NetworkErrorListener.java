package com.lenovo.lsf.pay.ui;

import android.view.View;

/**
 * Confirms a no-network dialog: the privilege cashier starts over and checks again; after a game card
 * order the dialog just closes, and the user may submit the order again.
 */
class NetworkErrorListener implements View.OnClickListener {
    final TeQuanTypeChooseActivity activity;
    final GameCardOrderCallback owner;

    NetworkErrorListener(TeQuanTypeChooseActivity activity) {
        this.activity = activity;
        this.owner = null;
    }

    NetworkErrorListener(GameCardOrderCallback owner) {
        this.activity = null;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (activity != null) {
            activity.recreate();
        }
    }
}
