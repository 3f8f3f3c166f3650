/*
 * Stand-in for the Alipay SDK's PayTask: pay() takes the order string on the caller's worker thread
 * and answers as the SDK does when its page ends, always unpaid: resultStatus 4000, payment failed.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={unpaid};result={}";
    }
}
