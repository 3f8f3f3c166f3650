/*
 * Runs when a phone card charge request returns and opens ChargeResultProgressActivity with
 * request code 10 to query the result. It passes the amount as given, the transaction id, the SDK
 * flag, channel 10, the card type mapped through resolveCardType and the request's app id.
 */
package com.lenovo.lsf.pay.ui;

import android.content.Intent;

import com.lenovo.lsf.pay.flow.ResponseCallback;
import com.lenovo.lsf.pay.request.PayRequest;
import com.lenovo.lsf.pay.response2.PayResponse;
import com.lenovo.lsf.pay.util.LogUtil;

/**
 * 充值接口回调
 */
class PhoneCardChargeCallback implements ResponseCallback<PayResponse> {

  final int amount;

  final PayRequest chargeParams;

  final PhoneCardAmountChooseActivity owner;

  PhoneCardChargeCallback(PhoneCardAmountChooseActivity context, int amount, PayRequest params) {
    owner = context;
    this.amount = amount;
    chargeParams = params;
  }

  @Override
  public void onResponse(PayResponse response) {

    LogUtil.debug("UserChargeHelper", "lepay GameCard charge finish and start query chargeResult");
    Intent intent = new Intent(owner, ChargeResultProgressActivity.class);
    // Passed unchanged, with no fee adjustment as in GameCardChargeCallback.
    intent.putExtra("charge_amount", amount);
    intent.putExtra("charge_transid", response.getTransId());
    intent.putExtra("charge_from_sdk", owner.chargeFromSdk);
    intent.putExtra("charge_channel", 10);
    // The int card type is turned into a string and mapped by the owner's resolveCardType.
    intent.putExtra("charge_szf_cardtype", owner.resolveCardType("" + owner.cardType));
    intent.putExtra("charge_openappid", chargeParams.getAppId());
    owner.startActivityForResult(intent, 10);
  }
}
