package com.lenovo.lsf.pay.plugin.yilian;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.lenovo.lsf.pay.flow.ChargeFlow;
import com.lenovo.lsf.pay.flow.ResponseCallback;
import com.lenovo.lsf.pay.request.CashierPayRequest;
import com.lenovo.lsf.pay.response2.PayResponse;
import com.lenovo.lsf.pay.util.ChargeInfo;
import com.lenovo.lsf.pay.util.DeviceUtil;
import com.lenovo.lsf.pay.util.PaymentState;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

/**
 * A bank-card charge through the Yilian (Payeco) plug-in: the order is charged on the pay server,
 * its pay info goes to the plug-in, and the plug-in's broadcast ends in onChargeResult: 1 paid,
 * -999999 cancelled, anything else failed.
 */
public abstract class YilianHandler implements ResponseCallback<PayResponse> {
    public static final String BROADCAST = "com.lenovo.pay.plugin.yilian.broadcast";
    final ChargeInfo chargeInfo;
    final Activity activity;
    final CashierPayRequest request;

    public YilianHandler(ChargeInfo chargeInfo, Activity activity, CashierPayRequest request) {
        this.chargeInfo = chargeInfo;
        this.activity = activity;
        this.request = request;
    }

    public void pay(ChargeFlow flow, PaymentState paymentState) {
        flow.charge(request, paymentState, this);
    }

    @Override
    public void onResponse(PayResponse response) {
        IntentFilter filter = new IntentFilter(BROADCAST);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // only senders holding the app's signature permission (the plug-in runs in this app) are heard
        activity.registerReceiver(new YilianResultReceiver(this), filter, activity.getPackageName() + ".permission.PAY_RESULT", null);
        Intent intent = new Intent(activity, PayecoPluginLoadingActivity.class);
        intent.putExtra("upPay.Req", response.getPayInfo());
        intent.putExtra("Broadcast", BROADCAST);
        intent.putExtra("Environment", DeviceUtil.getEnvironment(activity));
        activity.startActivity(intent);
    }

    public abstract void onChargeResult(int resultCode);
}
