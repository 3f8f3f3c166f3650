package com.lenovo.lsf.pay.ui;

import com.lenovo.lsf.pay.session.SessionState;
import com.lenovo.lsf.pay.util.LoadListener;

/**
 * First load of the pay configuration: on success the channels are listed, otherwise the cashier
 * says the payment failed.
 */
class ConfigInitCallback implements LoadListener {
    final VBTypeChooseActivity activity;

    ConfigInitCallback(VBTypeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(int resultCode, String userId, String token) {
        if (resultCode == 0) {
            SessionState.getInstance().setConfigLoaded(true);
            activity.dismissLoading();
            activity.loadChargeTypes();
        } else {
            activity.showPayFailed();
        }
    }
}
