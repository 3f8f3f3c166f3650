/*
 * Handles the "unionpay" payment result on the amount screen. It logs the outcome with the pay
 * helper's transaction id and source, then closes with a result or opens the charge result screen.
 */
package com.lenovo.lsf.pay.ui;

import com.lenovo.lsf.pay.analytics.AnalyticsLogger;
import com.lenovo.lsf.pay.flow.ResponseCallback;

class AmountUnionPayCallback implements ResponseCallback<Integer> {
    final AmountChooseActivity activity;

    AmountUnionPayCallback(AmountChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Integer result) {
        // Only 1 is success. Any other value logs "0" and starts the charge result screen with
        // code 1.
        if (result == 1) {
            AnalyticsLogger.logEvent("recharge_click_recharge", "1", "unionpay",
                              activity.payHelper.getUnionPayTransId(), null, activity.payHelper.getSource());
            activity.finishWithResult();
        } else {
            AnalyticsLogger.logEvent("recharge_click_recharge", "0", "unionpay",
                              activity.payHelper.getUnionPayTransId(), null, activity.payHelper.getSource());
            activity.startChargeResult(1);
        }
    }
}
