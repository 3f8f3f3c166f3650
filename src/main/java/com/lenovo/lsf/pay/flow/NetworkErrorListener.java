package com.lenovo.lsf.pay.flow;

import android.view.View;

import com.lenovo.lsf.pay.util.LogUtil;

/**
 * Confirms the no-network dialog of a charge; the user may charge again.
 */
class NetworkErrorListener implements View.OnClickListener {
    final ChargeResponseHandler owner;

    NetworkErrorListener(ChargeResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LogUtil.debug("charge", "no answer, charge not made");
    }
}
