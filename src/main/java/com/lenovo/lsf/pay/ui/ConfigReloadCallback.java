package com.lenovo.lsf.pay.ui;

import com.lenovo.lsf.pay.util.LoadListener;

/**
 * Refresh of a configuration already shown: the channels are listed again when it succeeds.
 */
class ConfigReloadCallback implements LoadListener {
    final VBTypeChooseActivity activity;

    ConfigReloadCallback(VBTypeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(int resultCode, String userId, String token) {
        if (resultCode == 0) {
            activity.loadChargeTypes();
        }
    }
}
