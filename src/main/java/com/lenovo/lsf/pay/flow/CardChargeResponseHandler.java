/*
 * Turns the server's reply to a card charge into either a success callback or a blocking alert,
 * then logs the outcome for analytics. As a ProgressResponseHandler, it first closes the progress
 * dialog it was built with. Code 0 goes to the ResponseCallback as a PayResponse. Codes 220 and 9,
 * and every other code, each raise a non-cancellable alert whose confirm listener gets this
 * handler, so that listener can reach the owner, activity, state and request kept here. Empty
 * server messages are replaced with packaged strings found through the owning ChargeFlow's
 * context.
 */
package com.lenovo.lsf.pay.flow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lenovo.lsf.pay.analytics.AnalyticsLogger;
import com.lenovo.lsf.pay.net.ProgressResponseHandler;
import com.lenovo.lsf.pay.request.PayRequest;
import com.lenovo.lsf.pay.response2.BaseResponse;
import com.lenovo.lsf.pay.response2.PayResponse;
import com.lenovo.lsf.pay.ui.AlertDialogBuilder;
import com.lenovo.lsf.pay.util.LogUtil;
import com.lenovo.lsf.pay.util.PaymentState;
import com.lenovo.lsf.pay.util.ResourceUtil;

class CardChargeResponseHandler extends ProgressResponseHandler {
    final Activity activity;
    final PaymentState paymentState;
    final ChargeFlow owner;
    final PayRequest request;
    final ResponseCallback listener;

    CardChargeResponseHandler(ChargeFlow owner, Activity progressActivity, String showTxt, ResponseCallback listener, Activity activity, PaymentState paymentState, PayRequest request) {
        super(progressActivity, showTxt);
        this.owner = owner;
        this.listener = listener;
        this.activity = activity;
        this.paymentState = paymentState;
        this.request = request;
    }

    @Override
    public void onResponse(BaseResponse response) {
        // Dismissed before branching so the progress dialog never stays on screen under an alert
        // or under the listener's next step.
        this.dismissDialog();
        LogUtil.debug("cardCharge", "response=" + response.getResultCode() + "=msg=" + response.getErrorMsg());
        if (response.getResultCode() == 0) {
            // The cast holds when the request went through PayRequestManager.chargeForSdk, which
            // parses into a PayResponse; HttpRequestTask only swaps in an ErrorResponse with a
            // non-zero code.
            this.listener.onResponse((PayResponse) response);
        } else if (response.getResultCode() == 220) {
            // The fallback text is written into the response itself, so the dialog and anything
            // that reads the response afterwards see the same message.
            if (TextUtils.isEmpty(response.getErrorMsg())) {
                response.setErrorMsg(this.activity.getResources().getString(ResourceUtil.getStringId(this.owner.context, "com_lenovo_lsf_pay_pay_finish_text")));
            }
            (new AlertDialogBuilder(this.activity)).setMessage(response.getErrorMsg()).setCancelable(false).setCanceledOnTouchOutside(false).setOnConfirmListener(new CardFinishListener(this)).show();
        } else if (response.getResultCode() == 9) {
            if (TextUtils.isEmpty(response.getErrorMsg())) {
                response.setErrorMsg(this.activity.getResources().getString(ResourceUtil.getStringId(this.owner.context, "com_lenovo_lsf_pay_network_unconnent")));
            }
            new AlertDialogBuilder(this.activity).setMessage(response.getErrorMsg()).setCancelable(false).setCanceledOnTouchOutside(false).setOnConfirmListener(new CardNetworkListener(this)).show();
        } else if (TextUtils.isEmpty(response.getErrorMsg())) {
            // Any other code with an empty message is shown as a connection problem with the
            // network-error icon; here the message is passed as a string resource id rather than
            // as looked-up text.
            Drawable icon = this.activity.getResources().getDrawable(ResourceUtil.getDrawableId(this.owner.context, "com_lenovo_lsf_pay_network_error"));
            new AlertDialogBuilder(this.activity).setMessage(ResourceUtil.getStringId(this.owner.context, "com_lenovo_lsf_pay_network_unconnent")).setCancelable(false).setIcon(icon).setCanceledOnTouchOutside(false).setOnConfirmListener(new CardNetworkErrorListener(this)).show();
        } else {
            new AlertDialogBuilder(this.activity).setMessage(response.getErrorMsg()).setCancelable(false).setCanceledOnTouchOutside(false).setOnConfirmListener(new CardErrorListener(this)).show();
        }

        // Runs after every branch, success included, so each reply is logged with its code, the
        // request's fee and denomination, and the transaction id.
        AnalyticsLogger.logPayResult(String.valueOf(response.getResultCode()), String.valueOf(this.request.getFee()), String.valueOf(this.request.getDenomination()), response.getTransId());
    }
}
