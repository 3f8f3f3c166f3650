/*
 * Handles the sign response for a phone-card charge. On result code 0 it stores the sign on the
 * activity and starts chargePhoneCard with the amount, card number and password kept at
 * construction. On -2 it shows a network-error dialog. Any other code is ignored.
 */
package com.lenovo.lsf.pay.ui;

import android.graphics.drawable.Drawable;

import com.lenovo.lsf.pay.flow.ResponseCallback;
import com.lenovo.lsf.pay.response2.SignResponse;
import com.lenovo.lsf.pay.util.ResourceUtil;

class CardChargeOrderCallback implements ResponseCallback<SignResponse> {

  /**
   * The amount (fen), card number and password are kept until the sign arrives.
   */
  final int amount;

  final String cardNumber;

  final String cardPassword;

  final PhoneCardAmountChooseActivity owner;

  CardChargeOrderCallback(PhoneCardAmountChooseActivity context, int amount, String cardNumber, String cardPassword) {
    owner = context;
    this.amount = amount;
    this.cardNumber = cardNumber;
    this.cardPassword = cardPassword;
  }

  @Override
  public void onResponse(SignResponse response) {
    if (response.getResultCode() == 0) {
      owner.sign = response.getSign();
      owner.chargePhoneCard(amount, cardNumber, cardPassword);
    } else if (response.getResultCode() == -2) {
      Drawable icon = owner.getResources().getDrawable(
          ResourceUtil.getDrawableId(owner.resourceContext, "com_lenovo_lsf_pay_network_error"));
      new AlertDialogBuilder(owner).setMessage(
          ResourceUtil.getStringId(owner.resourceContext, "com_lenovo_lsf_pay_network_unconnent"))
          .setCancelable(false).setIcon(icon).setCanceledOnTouchOutside(false)
          .setOnCancelListener(new NetworkRetryCancelListener(this)).show();
    }
  }
}
