package com.lenovo.lsf.pay.flow;

import android.view.View;

/**
 * Confirms the "order already finished" dialog (code 220): the cashier closes.
 */
class FinishListener implements View.OnClickListener {
    final ChargeResponseHandler owner;

    FinishListener(ChargeResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.finish();
    }
}
