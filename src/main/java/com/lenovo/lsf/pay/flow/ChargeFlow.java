/*
 * Starts the cashier's network steps through PayRequestManager. Each step gets a response handler
 * that shows a progress dialog over the activity and passes the parsed reply to the caller's
 * ResponseCallback. charge and chargeCard differ only in the handler, which chooses the dialogs
 * for cashier channels or for cards. queryContract and fetchSign first build their request from
 * the given app id and name.
 */
package com.lenovo.lsf.pay.flow;

import android.app.Activity;
import android.content.Context;

import com.lenovo.lsf.pay.net.PayRequestManager;
import com.lenovo.lsf.pay.request.AppIdRequest;
import com.lenovo.lsf.pay.request.CashierPayRequest;
import com.lenovo.lsf.pay.request.PayRequest;
import com.lenovo.lsf.pay.request.VersionRequest;
import com.lenovo.lsf.pay.util.PaymentState;
import com.lenovo.lsf.pay.util.ResourceUtil;

/**
 * The charge steps of a cashier, each behind a progress dialog: the Alipay contract query, the ST
 * sign of an order, and the charge itself (cashier channels or cards).
 */
public class ChargeFlow {
    /**
     * Same object as activity, kept as a Context for the resource lookup.
     */
    Context context;
    private final Activity activity;

    public ChargeFlow(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    private String progressText() {
        // The text is looked up by resource name each time a step starts.
        return activity.getString(ResourceUtil.getStringId(context, "com_lenovo_lsf_pay_pay_processing_text"));
    }

    public void charge(CashierPayRequest request, PaymentState paymentState, ResponseCallback callback) {
        PayRequestManager.getInstance().chargeForSdk(activity, request,
                new ChargeResponseHandler(this, activity, progressText(), callback, activity, paymentState, request));
    }

    public void chargeCard(PayRequest request, PaymentState paymentState, ResponseCallback callback) {
        PayRequestManager.getInstance().chargeForSdk(activity, request,
                new CardChargeResponseHandler(this, activity, progressText(), callback, activity, paymentState, request));
    }

    public void queryContract(String authName, ResponseCallback callback) {
        VersionRequest request = new VersionRequest();
        request.setAuthName(authName);
        PayRequestManager.getInstance().queryContract(activity, request,
                new ContractResponseHandler(this, activity, progressText(), callback));
    }

    public void fetchSign(String appId, String authName, ResponseCallback callback) {
        AppIdRequest request = new AppIdRequest();
        request.setAppId(appId);
        request.setAuthName(authName);
        // The sign step goes through fetchPressureTight, and SignResponseHandler reports a
        // transport failure to the callback as code -2.
        PayRequestManager.getInstance().fetchPressureTight(activity, request,
                new SignResponseHandler(this, activity, progressText(), callback));
    }
}
