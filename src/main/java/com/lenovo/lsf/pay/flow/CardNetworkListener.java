package com.lenovo.lsf.pay.flow;

import android.view.View;

import com.lenovo.lsf.pay.util.LogUtil;

/**
 * Confirms the network-error dialog (code 9) of a card charge; the user may try again.
 */
class CardNetworkListener implements View.OnClickListener {
    final CardChargeResponseHandler owner;

    CardNetworkListener(CardChargeResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LogUtil.debug("cardCharge", "network error, card not charged");
    }
}
