/*
 * Handles the reply to a cashier charge sent with a CashierPayRequest. It closes the progress
 * dialog and passes a code-0 PayResponse to the ResponseCallback; any other code shows one
 * non-cancellable alert whose confirm listener receives this handler. Codes 220 and 9 get packaged
 * fallback text when the server sent none, and every reply is logged for analytics at the end.
 */
package com.lenovo.lsf.pay.flow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lenovo.lsf.pay.analytics.AnalyticsLogger;
import com.lenovo.lsf.pay.net.ProgressResponseHandler;
import com.lenovo.lsf.pay.request.CashierPayRequest;
import com.lenovo.lsf.pay.response2.BaseResponse;
import com.lenovo.lsf.pay.response2.PayResponse;
import com.lenovo.lsf.pay.ui.AlertDialogBuilder;
import com.lenovo.lsf.pay.util.LogUtil;
import com.lenovo.lsf.pay.util.PaymentState;
import com.lenovo.lsf.pay.util.ResourceUtil;

class ChargeResponseHandler extends ProgressResponseHandler {
    final Activity activity;
    final PaymentState paymentState;
    final ChargeFlow owner;
    final CashierPayRequest request;
    final ResponseCallback listener;

    ChargeResponseHandler(ChargeFlow owner, Activity progressActivity, String showTxt, ResponseCallback listener, Activity activity, PaymentState paymentState, CashierPayRequest request) {
        super(progressActivity, showTxt);
        this.owner = owner;
        this.listener = listener;
        this.activity = activity;
        this.paymentState = paymentState;
        this.request = request;
    }

    @Override
    public void onResponse(BaseResponse response) {

        this.dismissDialog();

        // Beyond the cases shared with the card handler, -99, which HttpRequestTask sets when the
        // POST returned no response, shows a fixed built-in message with a BusyListener instead of
        // any server text.
        if (response.getResultCode() == 0) {
            this.listener.onResponse((PayResponse) response);
        } else if (response.getResultCode() == -99) {
            (new AlertDialogBuilder(this.activity)).setMessage("\u7cfb\u7edf\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5!").setCancelable(false).setCanceledOnTouchOutside(false)
                    .setOnConfirmListener(new BusyListener(this)).show();
        } else if (response.getResultCode() == 220) {
            if (TextUtils.isEmpty(response.getErrorMsg())) {
                response.setErrorMsg(this.activity.getResources().getString(ResourceUtil.getStringId(this.owner.context, "com_lenovo_lsf_pay_pay_finish_text")));
            }
            new AlertDialogBuilder(this.activity).setMessage(response.getErrorMsg()).setCancelable(false).setCanceledOnTouchOutside(false).setOnConfirmListener(new FinishListener(this)).show();
        } else if (response.getResultCode() == 9) {
            if (TextUtils.isEmpty(response.getErrorMsg())) {
                response.setErrorMsg(this.activity.getResources().getString(ResourceUtil.getStringId(this.owner.context, "com_lenovo_lsf_pay_network_unconnent")));
            }
            // NetworkListener is used only for code 9; the remaining codes below use
            // NetworkErrorListener or ErrorListener, so each outcome has its own confirm action.
            new AlertDialogBuilder(this.activity).setMessage(response.getErrorMsg()).setCancelable(false).setCanceledOnTouchOutside(false).setOnConfirmListener(new NetworkListener(this)).show();
        } else {
            // Covers every remaining code, including -2 for no network and -1 for a failed request
            // from HttpRequestTask, since neither is matched above.
            LogUtil.debug("charge", "getErrorMsg=" + response.getErrorMsg());
            if (TextUtils.isEmpty(response.getErrorMsg())) {
                Drawable icon = this.activity.getResources().getDrawable(ResourceUtil.getDrawableId(this.owner.context, "com_lenovo_lsf_pay_network_error"));
                // With no message, the network-error icon is shown and setMessage gets the string
                // resource id instead of looked-up text.
                new AlertDialogBuilder(this.activity).setMessage(ResourceUtil.getStringId(this.owner.context, "com_lenovo_lsf_pay_network_unconnent")).setCancelable(false).setIcon(icon).setCanceledOnTouchOutside(false).setOnConfirmListener(new NetworkErrorListener(this)).show();
            } else {
                LogUtil.debug("charge", "getErrorMsg else=" + response.getErrorMsg());
                new AlertDialogBuilder(this.activity).setMessage(response.getErrorMsg()).setCancelable(false).setCanceledOnTouchOutside(false).setOnConfirmListener(new ErrorListener(this)).show();
            }
        }

        // Logged after the alert is shown or the listener has returned, once per reply whatever
        // the code.
        AnalyticsLogger.logPayResult(String.valueOf(response.getResultCode()), String.valueOf(this.request.getFee()), String.valueOf(this.request.getDenomination()), response.getTransId());
    }
}
