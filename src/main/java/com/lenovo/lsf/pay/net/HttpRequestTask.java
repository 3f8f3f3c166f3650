package com.lenovo.lsf.pay.net;

import android.text.TextUtils;

import com.lenovo.lsf.pay.net.response2.ErrorResponse;
import com.lenovo.lsf.pay.security.SignUtil;
import com.lenovo.lsf.pay.util.DeviceUtil;
import com.lenovo.lsf.pay.util.LogUtil;

import java.util.Hashtable;

/**
 * One-shot task per request. The network check runs on the UI thread, the POST runs in the
 * background, and the listener receives params.response afterwards. Codes set here: -2 for
 * no network or server code 2, -99 for no response, and -1 for any other exception.
 */
class HttpRequestTask extends android.os.AsyncTask<Void, Void, Void> {
    final PayRequestManager manager;
    private RequestParams params;
    private boolean networkAvailable = false;

    public HttpRequestTask(PayRequestManager manager, RequestParams params) {
        super();
        this.manager = manager;
        this.params = params;
    }

    @Override
    protected Void doInBackground(Void[] params) {
        return sendRequest(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (params != null) {
            // When offline, the response becomes an ErrorResponse with -2 and sendRequest skips the
            // POST. onStart and onResponse still reach the listener.
            networkAvailable = DeviceUtil.isNetworkAvailable(params.activity);
            if (!networkAvailable) {
                // no network
                LogUtil.info("ServiceManager", "Network invalid, return RetCode = -2");
                params.response = new ErrorResponse();
                params.response.setResultCode(-2);
            }
            if (params.listener != null) {
                params.listener.onStart();
            }
        }
    }

    protected Void sendRequest(Void... params) {

        HttpResponse postResponse;

        if (networkAvailable) {
            // delayMs holds the send back by that many milliseconds. 0, the default, sends at once.
            if (this.params.delayMs > 0) {
                try {
                    Thread.sleep(this.params.delayMs);
                } catch (Exception e) {
                }
            }
            try {
                HttpPoster httpPoster = new HttpPoster();
                String result = null;
                String body = this.params.request.toRequestString();
                LogUtil.info("paysdkhttp", DeviceUtil.getServerUrl(this.params.activity) + this.params.path);
                LogUtil.info("paysdkhttp", body);
                try {
                    Hashtable headers = new Hashtable();
                    // charge requests are signed with the request's session key, or with the configured key when it has none
                    if("mobile_charge_for_sdk.xhtml".equalsIgnoreCase(this.params.path)
                            || "mobile_pay.xhtml".equalsIgnoreCase(this.params.path)) {
                        // The signature covers toString(), not the toRequestString() body that is
                        // posted.
                        String sourceExceptSign = this.params.request.toString();
                        String sessionKey = TextUtils.isEmpty(this.params.request.getSessionKey()) ? this.manager.appKey : this.params.request.getSessionKey();
                        String sign = SignUtil.sign(sourceExceptSign, sessionKey, "utf-8");
                        // No sign header is added when SignUtil returns an empty value.
                        if (!TextUtils.isEmpty(sign)) {
                            headers.put("sign", sign);
                        }
                        LogUtil.info("paysdkhttp", "Session sign:" + sign);
                    }
                    postResponse = httpPoster.post(DeviceUtil.getServerUrl(this.params.activity) + this.params.path, body, headers);
                } catch (Exception e) {
                    LogUtil.info("paysdkhttp", "httpPost e==" + e.toString());
                    postResponse = null;
                }
                if (postResponse != null) {
                    result = postResponse.body();
                    LogUtil.info("paysdkhttp", "respond = " + result);
                    this.params.response.parse(result);
                    // A server result code of 2 is reported as -2, the same as having no network.
                    if (this.params.response.getResultCode() == 2) {
                        this.params.response.setResultCode(-2);
                    }
                } else {
                    // A post that threw or returned null becomes -99.
                    this.params.response = new ErrorResponse();
                    this.params.response.setResultCode(-99);
                }
            } catch (Exception e) {
                LogUtil.info("paysdkhttp", "e====" + e.toString());
                // Any other exception, for example from toRequestString or parse, replaces the
                // response. Listeners that cast to a specific response type only see that type on
                // success.
                this.params.response = new ErrorResponse();
                this.params.response.setResultCode(-1);
            }
        }

        return null;
    }

    protected void deliverResult(Void result) {
        super.onPostExecute(result);
        LogUtil.info("paysdkhttp", "onPostExecute====" + this.params);
        // With no listener, the result is dropped.
        if (this.params != null && this.params.listener != null) {
            this.params.listener.onResponse(this.params.response);
        }
    }

}
