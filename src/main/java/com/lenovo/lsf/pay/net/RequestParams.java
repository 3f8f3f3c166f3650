package com.lenovo.lsf.pay.net;

import android.app.Activity;

import com.lenovo.lsf.pay.request.BaseRequest;
import com.lenovo.lsf.pay.response2.BaseResponse;

/**
 * Mutable per-request bundle. HttpRequestTask may swap response for an ErrorResponse, and
 * the listener gets whichever is current.
 */
class RequestParams {
    public Activity activity;
    public String path;
    public BaseRequest request;
    public BaseResponse response;
    public ResponseCallback listener;
    public int delayMs = 0;

    public RequestParams(Activity activity, String path, BaseRequest request,
                         BaseResponse response, ResponseCallback listener) {
        super();
        this.activity = activity;
        this.path = path;
        this.request = request;
        this.response = response;
        this.listener = listener;
    }
}
