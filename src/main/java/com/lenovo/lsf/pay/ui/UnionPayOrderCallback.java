package com.lenovo.lsf.pay.ui;

import com.lenovo.lsf.pay.flow.ResponseCallback;
import com.lenovo.lsf.pay.response2.PayResponse;

/**
 * The UnionPay order is open: its pay info goes to the UnionPay plug-in.
 */
class UnionPayOrderCallback implements ResponseCallback<PayResponse> {
    final PayHelper owner;

    UnionPayOrderCallback(PayHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(PayResponse response) {
        owner.startUnionPay(response.getTransId(), response.getPayInfo());
    }
}
