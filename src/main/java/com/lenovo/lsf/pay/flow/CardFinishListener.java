package com.lenovo.lsf.pay.flow;

import android.view.View;

/**
 * Confirms the "order already finished" dialog (code 220) of a card charge: the screen closes.
 */
class CardFinishListener implements View.OnClickListener {
    final CardChargeResponseHandler owner;

    CardFinishListener(CardChargeResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.finish();
    }
}
