package com.lenovo.lsf.pay.net;

import android.app.Activity;

import com.lenovo.lsf.pay.request.BaseRequest;
import com.lenovo.lsf.pay.response2.BaseResponse;

/**
 * Mutable per-request bundle. HttpRequestTask may swap responseHandler for an ErrorResponse, and
 * the listener gets whichever is current.
 */
class RequestParams {
    public Activity activity;
    public String path;
    public BaseRequest requestBody;
    public BaseResponse responseHandler;
    public ResponseCallback listener;
    public int timeoutMs = 0;

    public RequestParams(Activity activity, String path, BaseRequest requestBody,
                         BaseResponse responseHandler, ResponseCallback listener) {
        super();
        this.activity = activity;
        this.path = path;
        this.requestBody = requestBody;
        this.responseHandler = responseHandler;
        this.listener = listener;
    }
}
