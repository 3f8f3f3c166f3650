/*
 * Runs when a game card charge request returns and opens ChargeResultProgressActivity to query the
 * outcome. The extras carry the fee-adjusted amount, the response's transaction id, the activity's
 * SDK flag and card type, channel 27 and the app id from the original PayRequest.
 */
package com.lenovo.lsf.pay.ui;

import android.content.Intent;

import com.lenovo.lsf.pay.flow.ResponseCallback;
import com.lenovo.lsf.pay.request.PayRequest;
import com.lenovo.lsf.pay.response2.PayResponse;
import com.lenovo.lsf.pay.util.LogUtil;

class GameCardChargeCallback implements ResponseCallback<PayResponse> {
    final GameCardChargeActivity activity;
    final int amount;
    final PayRequest chargeParams;

    GameCardChargeCallback(GameCardChargeActivity activity, int amount, PayRequest chargeParams) {
        this.activity = activity;
        this.amount = amount;
        this.chargeParams = chargeParams;
    }

    @Override
    public void onResponse(PayResponse response) {

        LogUtil.info("UserChargeHelper", "lepay GameCard charge finish and start query chargeResult");
        Intent intent = new Intent(activity, ChargeResultProgressActivity.class);
        // The amount shown is derived from the entered amount and the activity's fee rate.
        intent.putExtra("charge_amount", GameCardChargeActivity.computeAmount(amount, activity.feeRate));
        intent.putExtra("charge_transid", response.getTransId());
        intent.putExtra("charge_from_sdk", activity.fromSdkSource);
        // Channel 27 marks game card charges, whereas PhoneCardChargeCallback sends 10.
        intent.putExtra("charge_channel", 27);
        intent.putExtra("charge_szf_cardtype",activity.cardType);
        intent.putExtra("charge_openappid", chargeParams.getAppId());
        // Request code 10; the outcome returns to the activity's onActivityResult.
        activity.startActivityForResult(intent, 10);
    }

}
