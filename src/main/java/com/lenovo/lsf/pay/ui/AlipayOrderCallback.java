package com.lenovo.lsf.pay.ui;

import com.lenovo.lsf.pay.flow.ResponseCallback;
import com.lenovo.lsf.pay.response2.PayResponse;

/**
 * The Alipay order is open: its pay info goes to Alipay.
 */
class AlipayOrderCallback implements ResponseCallback<PayResponse> {
    final PayHelper owner;

    AlipayOrderCallback(PayHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(PayResponse response) {
        owner.startAlipay(response.getTransId(), response.getPayInfo());
    }
}
