/*
 * Logs the quick Alipay charge outcome, then closes the amount screen with its result when the
 * code is 1, or opens the charge result page with 1 for any other code.
 */
package com.lenovo.lsf.pay.ui;

import com.lenovo.lsf.pay.analytics.AnalyticsLogger;
import com.lenovo.lsf.pay.flow.ResponseCallback;

/**
 * Handles the quick Alipay charge result on the amount screen: 1 is success, anything else failure.
 */
class ChargeQueryCallback implements ResponseCallback<Integer> {
    final AmountChooseActivity activity;

    ChargeQueryCallback(AmountChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Integer result) {
        // Logs "1" on success and "0" otherwise, with the helper's transaction id and source.
        AnalyticsLogger.logEvent("recharge_click_recharge", result == 1 ? "1" : "0", "alipayquick",
                activity.payHelper.getAliQuickTransId(), "first", activity.payHelper.getSource());
        if (result == 1) {
            activity.finishWithResult();
        } else {
            activity.startChargeResult(1);
        }
    }
}
