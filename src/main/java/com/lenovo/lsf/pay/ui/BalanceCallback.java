package com.lenovo.lsf.pay.ui;

import com.lenovo.lsf.pay.net.ResponseCallback;
import com.lenovo.lsf.pay.response2.BaseResponse;
import com.lenovo.lsf.pay.response2.UserInfoResponse;
import com.lenovo.lsf.pay.session.SessionStore;

/**
 * Shows the balance that the pay server answers; a failed request leaves the shown one.
 */
class BalanceCallback implements ResponseCallback {
    final VBCenterActivity activity;

    BalanceCallback(VBCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResponse(BaseResponse response) {
        if (response.getResultCode() == 0) {
            SessionStore.getInstance().setBalance(((UserInfoResponse) response).getBalance());
            activity.showBalance();
        }
    }
}
