/*
 * Ends the contract query by dismissing the progress dialog and handing the reply to the callback
 * as a ContractStatusResponse.
 */
package com.lenovo.lsf.pay.flow;

import android.app.Activity;

import com.lenovo.lsf.pay.net.ProgressResponseHandler;
import com.lenovo.lsf.pay.response2.BaseResponse;
import com.lenovo.lsf.pay.response2.ContractStatusResponse;
import com.lenovo.lsf.pay.util.LogUtil;

/**
 * Handles the ContractStatusResponse from queryContract. The listener always gets a response, even
 * when the cast fails.
 */
class ContractResponseHandler extends ProgressResponseHandler {

    final ChargeFlow owner;
    final ResponseCallback listener;

    ContractResponseHandler(ChargeFlow owner, Activity activity, String showTxt, ResponseCallback callback) {
        super(activity, showTxt);
        this.owner = owner;
        this.listener = callback;
    }

    @Override
    public void onResponse(BaseResponse response) {
        // A null response, a failed cast or a throw from the listener all reach the catch, which
        // sends a new response with code -1. A listener that threw is therefore called twice, and
        // a null response leaves the dialog shown.
        try {
            LogUtil.print("response " + response.getResultCode());
            this.dismissDialog();
            this.listener.onResponse((ContractStatusResponse) response);
        } catch (Exception e) {
            LogUtil.print("response Exception" + e.toString());
            ContractStatusResponse failed = new ContractStatusResponse();
            failed.setResultCode(-1);
            this.listener.onResponse(failed);
        }
    }
}
