package com.lenovo.lsf.pay.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The privilege cashier's handler on the main thread: message 1 (the Alipay page is about to
 * open) closes the loading dialog.
 */
class ProgressDismissHandler extends Handler {
    final TeQuanTypeChooseActivity activity;

    ProgressDismissHandler(TeQuanTypeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.dismissProgressDialog();
        }
    }
}
