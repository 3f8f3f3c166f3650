/*
 * Accepts an integer result for the charge progress screen and ignores it; the body of onResponse
 * is empty.
 */
package com.lenovo.lsf.pay.ui;

import com.lenovo.lsf.pay.flow.ResponseCallback;

class ProgressResultCallback implements ResponseCallback<Integer> {
    final ChargeResultProgressActivity activity;
    ProgressResultCallback(ChargeResultProgressActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Integer result) {
    }
}
