package com.lenovo.lsf.pay.flow;

import android.view.View;

import com.lenovo.lsf.pay.util.LogUtil;

/**
 * Confirms the no-network dialog of a card charge; the user may try again.
 */
class CardNetworkErrorListener implements View.OnClickListener {
    final CardChargeResponseHandler owner;

    CardNetworkErrorListener(CardChargeResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LogUtil.debug("cardCharge", "no answer, card not charged");
    }
}
