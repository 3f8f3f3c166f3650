package com.lenovo.lsf.pay.ui;

import android.view.View;

/**
 * The user agrees to sign Alipay quick pay: the order's sign is fetched, then the signing charge.
 */
class SignStartClickListener implements View.OnClickListener {
    final SignStatusCallback owner;

    SignStartClickListener(SignStatusCallback callback) {
        owner = callback;
    }

    @Override
    public void onClick(View view) {
        owner.owner.fetchSign(new ContractCallback(owner.owner));
    }
}
