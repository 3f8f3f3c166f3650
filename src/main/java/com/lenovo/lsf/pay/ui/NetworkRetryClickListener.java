package com.lenovo.lsf.pay.ui;

import android.content.DialogInterface;

/**
 * Cancelling the no-network dialog of a phone card order submits the order again.
 */
class NetworkRetryClickListener implements DialogInterface.OnCancelListener {
    final CardChargeOrderCallback owner;

    NetworkRetryClickListener(CardChargeOrderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.owner.submitOrder();
    }
}
