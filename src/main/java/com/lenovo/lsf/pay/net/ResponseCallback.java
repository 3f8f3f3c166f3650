package com.lenovo.lsf.pay.net;

import com.lenovo.lsf.pay.response2.BaseResponse;

/**
 * Listener of one pay-server request: onStart before it is sent, onResponse with its reply (or
 * the error reply) on the UI thread.
 */
public interface ResponseCallback {
    void onStart();

    void onResponse(BaseResponse response);
}
