package com.lenovo.lsf.pay.ui;

import android.view.View;

/**
 * The signed user confirms Alipay quick pay: the order's sign is fetched, then the quick charge.
 */
class SignConfirmClickListener implements View.OnClickListener {
    final SignStatusCallback owner;

    SignConfirmClickListener(SignStatusCallback callback) {
        owner = callback;
    }

    @Override
    public void onClick(View view) {
        owner.owner.fetchSign(new ContractQueryCallback(owner.owner));
    }
}
