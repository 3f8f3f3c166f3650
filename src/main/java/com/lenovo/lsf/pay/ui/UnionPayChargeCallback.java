/*
 * Handles the "unionpay" payment result on the charge type screen. Each outcome is logged with the
 * pay helper's transaction id and source, then the charge is finished or the result screen is
 * opened.
 */
package com.lenovo.lsf.pay.ui;

import com.lenovo.lsf.pay.analytics.AnalyticsLogger;
import com.lenovo.lsf.pay.flow.ResponseCallback;

class UnionPayChargeCallback implements ResponseCallback<Integer> {
    final VBTypeChooseActivity activity;
    UnionPayChargeCallback(VBTypeChooseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Integer result) {
        // Only 1 counts as success. Any other value logs "0" and starts the result activity with
        // code 1.
        if (result == 1) {
            AnalyticsLogger.logEvent("recharge_click_recharge", "1", "unionpay",
                              activity.payHelper.getUnionPayTransId(), null, activity.payHelper.getSource());
            activity.finishCharge();
        } else {
            AnalyticsLogger.logEvent("recharge_click_recharge", "0", "unionpay",
                              activity.payHelper.getUnionPayTransId(), null, activity.payHelper.getSource());
            activity.startResultActivity(1);
        }
    }
}
