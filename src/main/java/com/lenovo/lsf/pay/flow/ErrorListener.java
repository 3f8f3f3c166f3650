package com.lenovo.lsf.pay.flow;

import android.view.View;

import com.lenovo.lsf.pay.util.LogUtil;

/**
 * Confirms the dialog with the server's refusal of a charge; the user may charge again.
 */
class ErrorListener implements View.OnClickListener {
    final ChargeResponseHandler owner;

    ErrorListener(ChargeResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LogUtil.debug("charge", "charge refused");
    }
}
