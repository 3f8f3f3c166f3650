package com.lenovo.lsf.pay.flow;

import android.app.Activity;

import com.lenovo.lsf.pay.net.ProgressResponseHandler;
import com.lenovo.lsf.pay.response2.BaseResponse;
import com.lenovo.lsf.pay.net.response2.ErrorResponse;
import com.lenovo.lsf.pay.response2.SignResponse;
import com.lenovo.lsf.pay.util.LogUtil;

/**
 * Handles the SignResponse from fetchPressureTight. A transport failure (ErrorResponse) is passed
 * on as -2. A parsed response with another code reaches the listener as it is.
 */
class SignResponseHandler extends ProgressResponseHandler {

    final ChargeFlow owner;
    final ResponseCallback listener;

    SignResponseHandler(ChargeFlow owner, Activity activity, String showTxt, ResponseCallback callback) {
        super(activity, showTxt);
        this.owner = owner;
        this.listener = callback;
    }

    @Override
    public void onResponse(BaseResponse response) {
        // Exceptions, including a failed cast or one thrown by the listener, are only logged.
        try {
            this.dismissDialog();

            if (response.getResultCode() == 0) {
                this.listener.onResponse((SignResponse) response);
            } else if (response instanceof ErrorResponse) {
                // network failures are reported to the listener as code -2
                SignResponse failed = new SignResponse();
                failed.setResultCode(-2);
                this.listener.onResponse(failed);
            } else {
                // the server refused the sign: the listener gets its code and message
                this.listener.onResponse((SignResponse) response);
            }
        } catch (Exception e) {
            LogUtil.debug("===response.geCode()====" + e.toString());
        }
    }
}
