/*
 * Reports the outcome of a charge on the "alipayquick" channel started from VBTypeChooseActivity.
 * It logs an analytics event with the outcome, the pay helper's quick-pay transaction id and
 * source, then either finishes the charge or opens the result screen.
 */
package com.lenovo.lsf.pay.ui;

import com.lenovo.lsf.pay.analytics.AnalyticsLogger;
import com.lenovo.lsf.pay.flow.ResponseCallback;
import com.lenovo.lsf.pay.util.LogUtil;

class AlipayQuickChargeCallback implements ResponseCallback<Integer> {
    final VBTypeChooseActivity activity;
    AlipayQuickChargeCallback(VBTypeChooseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Integer result) {
        // Only exactly 1 counts as success. Any other value, 0 included, takes the failure branch.
        // A null result would throw when unboxed.
        if (result == 1) {
            AnalyticsLogger.logEvent("recharge_click_recharge", "1", "alipayquick",
                              activity.payHelper.getAliQuickTransId(), "first", activity.payHelper.getSource());
            activity.finishCharge();
        } else {
            LogUtil.info("UserChargeHelper", "ALIPAY QUICK charge fail");
            // The fifth field is "first" here, where the other channel callbacks pass null.
            AnalyticsLogger.logEvent("recharge_click_recharge", "0", "alipayquick",
                              activity.payHelper.getAliQuickTransId(), "first", activity.payHelper.getSource());
            activity.startResultActivity(1);
        }
    }
}
