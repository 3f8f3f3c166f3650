/*
 * Polls the order-status endpoint for one transaction. start builds the PayResultRequest and a
 * QueryPollResponseHandler, then posts message 1 to pollHandler; sendQuery hands a request to
 * PayRequestManager.queryOrder. The response handler reads and decrements retriesLeft and reposts
 * message 1 after pollIntervalMs, so these package-private fields are state shared with it.
 */
package com.lenovo.lsf.pay.flow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lenovo.lsf.pay.net.PayRequestManager;
import com.lenovo.lsf.pay.net.ProgressResponseHandler;
import com.lenovo.lsf.pay.request.PayResultRequest;
import com.lenovo.lsf.pay.util.PayConfigPrefs;
import com.lenovo.lsf.pay.util.PaymentState;
import com.lenovo.lsf.pay.util.ResourceUtil;

public class QueryOrderFlow {

    int maxRetries;
    int pollIntervalMs;
    PayResultRequest request;
    int retriesLeft;
    Handler pollHandler;
    Activity activity;
    Context context;
    PaymentState paymentState;
    ProgressResponseHandler responseHandler;
    private PayConfigPrefs prefs;
    private boolean stopped = false;

    public QueryOrderFlow(PaymentState paymentState, Activity activity) {
        pollHandler = new QueryPollHandler(this);
        this.paymentState = paymentState;
        this.activity = activity;
        this.context = this.activity;
        this.prefs = new PayConfigPrefs(this.activity);
        // With 2000 ms and 3 retries, a still-pending order is re-polled at most three times,
        // about six seconds of added delay, before the handler gives up.
        this.pollIntervalMs = 2000;
        this.maxRetries = 3;
        this.retriesLeft = this.maxRetries;
    }

    final void sendQuery(PayResultRequest query, ProgressResponseHandler listener) {
        // When stopped is set, the query is dropped and no response handler is called.
        if (this.stopped)
            return;
        PayRequestManager.getInstance().queryOrder(this.activity, query, listener);
    }

    public void start(String transId, String payResult, ResponseCallback callback) {
        PayResultRequest request = new PayResultRequest();

        request.setTransId(transId);
        request.setPayResult(payResult);
        this.request = request;

        this.responseHandler = new QueryPollResponseHandler(this, activity, this.activity.getResources()
                .getString(ResourceUtil.getStringId(this.context, "com_lenovo_lsf_pay_query_waiting_text")), callback);

        this.pollHandler.sendEmptyMessage(1);
    }
}
