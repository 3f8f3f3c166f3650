package com.lenovo.lsf.pay.flow;

import android.app.Activity;

import com.lenovo.lsf.pay.net.ProgressResponseHandler;
import com.lenovo.lsf.pay.response2.BaseResponse;
import com.lenovo.lsf.pay.response2.ContractStatusResponse;
import com.lenovo.lsf.pay.util.LogUtil2;

/**
 * Handles the ContractStatusResponse from queryContract. The listener always gets a response, even
 * when the cast fails.
 */
class BalanceResponseHandler extends ProgressResponseHandler {

    final ChargeFlow owner;
    final ResponseCallback listener;

    BalanceResponseHandler(ChargeFlow masterFlow, Activity activity, String showTxt, ResponseCallback callback) {
        super(activity, showTxt);
        this.owner = masterFlow;
        this.listener = callback;
    }

    @Override
    public void onResponse(BaseResponse response) {
        try {
            LogUtil2.print("response " + response.getResultCode());
            this.dismissDialog();
            ContractStatusResponse local1Response = (ContractStatusResponse) response;
            this.listener.onResponse(local1Response);
        } catch (Exception paramBaseResponse) {
            LogUtil2.print("response Exception" + paramBaseResponse.toString());
            ContractStatusResponse local1Response = new ContractStatusResponse();
            local1Response.setResultCode(-1);
            this.listener.onResponse(local1Response);
        }
    }
}
