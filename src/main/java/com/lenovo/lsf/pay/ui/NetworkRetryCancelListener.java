package com.lenovo.lsf.pay.ui;

import android.content.DialogInterface;

/**
 * Cancelling the no-network dialog of a phone card order submits the order again.
 */
class NetworkRetryCancelListener implements DialogInterface.OnCancelListener {
    final CardChargeOrderCallback owner;

    NetworkRetryCancelListener(CardChargeOrderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.owner.submitOrder();
    }
}
