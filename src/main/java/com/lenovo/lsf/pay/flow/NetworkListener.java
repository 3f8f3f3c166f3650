package com.lenovo.lsf.pay.flow;

import android.view.View;

import com.lenovo.lsf.pay.util.LogUtil;

/**
 * Confirms the network-error dialog (code 9) of a charge; the user may charge again.
 */
class NetworkListener implements View.OnClickListener {
    final ChargeResponseHandler owner;

    NetworkListener(ChargeResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LogUtil.debug("charge", "network error, charge not made");
    }
}
