/*
 * Handles the charge result for the "weixin" channel started from the charge type screen. It logs
 * the outcome with the pay helper's transaction id and source.
 */
package com.lenovo.lsf.pay.ui;

import com.lenovo.lsf.pay.analytics.AnalyticsLogger;
import com.lenovo.lsf.pay.flow.ResponseCallback;
import com.lenovo.lsf.pay.util.LogUtil;

class WeixinChargeCallback implements ResponseCallback<Integer> {
    final VBTypeChooseActivity activity;

    WeixinChargeCallback(VBTypeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Integer result) {
        // Only 1 is success and finishes the charge.
        if (result == 1) {
            AnalyticsLogger.logEvent("recharge_click_recharge", "1", "weixin",
                              activity.payHelper.getWeixinTransId(), null, activity.payHelper.getSource());
            activity.finishCharge();
        } else {
            // Any other value is written to the local log, sent to analytics as "0", and opens the
            // result screen with code 1.
            LogUtil.info("UserChargeHelper", "h5weixin charge fail");
            AnalyticsLogger.logEvent("recharge_click_recharge", "0", "weixin",
                              activity.payHelper.getWeixinTransId(), null, activity.payHelper.getSource());
            activity.startResultActivity(1);
        }
    }
}
