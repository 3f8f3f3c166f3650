package com.lenovo.lsf.pay.flow;

import android.view.View;

import com.lenovo.lsf.pay.util.LogUtil;

/**
 * Confirms the dialog with the server's refusal of a card charge; the user may try again.
 */
class CardErrorListener implements View.OnClickListener {
    final CardChargeResponseHandler owner;

    CardErrorListener(CardChargeResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LogUtil.debug("cardCharge", "card charge refused");
    }
}
