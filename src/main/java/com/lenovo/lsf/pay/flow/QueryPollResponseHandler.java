/*
 * Decides what happens after each order-status reply in a QueryOrderFlow poll. Final statuses go
 * to the ResponseCallback. A pending status or a transport code schedules another poll through the
 * owner's pollHandler while retriesLeft lasts. Code 332 or exhausted retries end in a dialog whose
 * listener gets this handler. The progress dialog stays up while polling continues and is closed
 * here only on a status other than pending or on an unhandled failure.
 */
package com.lenovo.lsf.pay.flow;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.lsf.pay.net.ProgressResponseHandler;
import com.lenovo.lsf.pay.response2.BaseResponse;
import com.lenovo.lsf.pay.response2.OrderStatusResponse;
import com.lenovo.lsf.pay.session.SessionStore;
import com.lenovo.lsf.pay.ui.AlertDialogBuilder;
import com.lenovo.lsf.pay.ui.ConfirmDialogBuilder;
import com.lenovo.lsf.pay.util.ResourceUtil;

class QueryPollResponseHandler extends ProgressResponseHandler {
    final QueryOrderFlow owner;
    final ResponseCallback listener;

    QueryPollResponseHandler(QueryOrderFlow owner, Activity activity, String showTxt, ResponseCallback callback) {
        super(activity, showTxt);
        this.owner = owner;
        this.listener = callback;
    }

    @Override
    public void onResponse(BaseResponse response) {
        OrderStatusResponse queryResponse;
        if (response != null && response.getResultCode() == 0) {
            queryResponse = (OrderStatusResponse) response;
            int orderStatus = queryResponse.getOrderStatus();
            // Status 1 stores the reported balance in SessionStore before the callback runs, so
            // the callback already sees the new balance.
            if (orderStatus == 1) {
                this.dismissDialog();

                SessionStore.getInstance().setBalance(queryResponse.getBalance());

                this.listener.onResponse(orderStatus);
            } else if (orderStatus == 0) {
                // order not settled yet: poll again until the retries run out
                if (this.owner.retriesLeft > 0) {
                    // This counter is shared with the transport-error branch below: starting at 3,
                    // replies of pending, -2 and pending leave 0, and the next retryable reply
                    // opens the dialog instead.
                    this.owner.retriesLeft -= 1;
                    this.owner.pollHandler.sendEmptyMessageDelayed(1, this.owner.pollIntervalMs);
                } else {
                    new AlertDialogBuilder(this.owner.activity).setMessage(this.owner.activity.getResources()
                            .getString(ResourceUtil.getStringId(this.owner.context, "com_lenovo_lsf_pay_query_waiting_to_account_text"))).setCancelable(false).setCanceledOnTouchOutside(false)
                            .setPositiveButton(this.owner.activity.getResources()
                                    .getString(ResourceUtil.getStringId(this.owner.context, "com_lenovo_lsf_pay_query_wait_text")),
                                    new ContinueWaitListener(this)).show();
                }
            } else {
                // Any status other than 0 or 1 is passed on as is, before the progress dialog is
                // closed.
                listener.onResponse(orderStatus);
                this.dismissDialog();
            }
        } else if (response != null && response.getResultCode() == 332) {
            // 332 can only come from a parsed reply, since HttpRequestTask gives its ErrorResponse
            // only -2, -99 or -1, so the cast holds when this handler is used with queryOrder.
            queryResponse = (OrderStatusResponse) response;

            String errorMsg = queryResponse.getErrorMsg();
            (new AlertDialogBuilder(this.owner.activity)).setMessage(errorMsg).setCancelable(false).setCanceledOnTouchOutside(false).setOnConfirmListener(new OkListener(this)).show();
        } else if (response != null && (response.getResultCode() == -2 || response.getResultCode() == -1 || response.getResultCode() == -99)) {
            // These are the codes HttpRequestTask sets for no network or server code 2, a failed
            // request, and no response; they are retried like a pending order.
            if (this.owner.retriesLeft > 0) {
                this.owner.retriesLeft -= 1;
                this.owner.pollHandler.sendEmptyMessageDelayed(1, this.owner.pollIntervalMs);
            } else {
                // Unlike the pending case, the user gets two choices here, handled by NowListener
                // and WaitListener.
                new ConfirmDialogBuilder(this.owner.activity)
                        .setMessage(this.owner.activity.getResources().getString(ResourceUtil.getStringId(this.owner.context, "com_lenovo_lsf_pay_query_waiting_to_account_text"))).setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton(this.owner.activity.getResources()
                                .getString(ResourceUtil.getStringId(this.owner.context, "com_lenovo_lsf_pay_query_now_text")), new NowListener(this))
                        .setNegativeButton(this.owner.activity.getResources()
                                .getString(ResourceUtil.getStringId(this.owner.context, "com_lenovo_lsf_pay_query_wait_text")), new WaitListener(this))
                        .show();
            }
        } else {
            this.dismissDialog();
            // A null response also lands here and falls back to the packaged connection message.
            if (response != null && !TextUtils.isEmpty(response.getErrorMsg())) {
                Toast.makeText(this.owner.activity, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.owner.activity,
                        this.owner.activity.getResources().getString(ResourceUtil.getStringId(this.owner.context, "com_lenovo_lsf_pay_network_unconnent")),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
