package com.lenovo.lsf.pay.flow;

import android.view.View;

import com.lenovo.lsf.pay.util.LogUtil;

/**
 * Confirms the "system busy" dialog of a charge; the user may charge again.
 */
class BusyListener implements View.OnClickListener {
    final ChargeResponseHandler owner;

    BusyListener(ChargeResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LogUtil.debug("charge", "server busy, charge not made");
    }
}
