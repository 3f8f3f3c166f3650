/*
 * Receives the signing reply for a game card order. On success it stores the sign on the activity
 * and starts the charge with the card number, password and serial captured when the order was
 * submitted. On a network failure it shows an error dialog that cannot be cancelled.
 */
package com.lenovo.lsf.pay.ui;

import android.graphics.drawable.Drawable;

import com.lenovo.lsf.pay.flow.ResponseCallback;
import com.lenovo.lsf.pay.response2.SignResponse;
import com.lenovo.lsf.pay.util.ResourceUtil;

class GameCardOrderCallback implements ResponseCallback<SignResponse> {

    final GameCardChargeActivity activity;
    /**
     * The card details are kept here so the charge can begin once the sign arrives.
     */
    final String cardNumber, cardPassword, cardSerial;
    GameCardOrderCallback(GameCardChargeActivity activity, String cardNumber, String cardPassword, String cardSerial) {
        this.activity = activity;
        this.cardNumber = cardNumber;
        this.cardPassword = cardPassword;
        this.cardSerial = cardSerial;
    }

    @Override
    public void onResponse(SignResponse response) {
        // 0 means success and -2 a network failure. Any other code does nothing here, so the
        // screen stays as it is.
        if (response.getResultCode() == 0) {
            activity.sign = response.getSign();
            activity.startCharge(cardNumber, cardPassword, cardSerial);

        } else if (response.getResultCode() == -2) {
            // Network failed
            Drawable icon = activity.getResources().getDrawable(ResourceUtil.
                    getDrawableId(activity.context, "com_lenovo_lsf_pay_network_error"));
            // Cancelling and dismissal by touching outside are switched off. The confirm button
            // goes to a NetworkErrorListener built with this callback, which holds the activity
            // and the card details.
            new AlertDialogBuilder(activity).setMessage(
                    ResourceUtil.getStringId(activity.context, "com_lenovo_lsf_pay_network_unconnent"))
                    .setCancelable(false).setIcon(icon)
                    .setCanceledOnTouchOutside(false)
                    .setOnConfirmListener(new NetworkErrorListener(this)).show();
        }
    }

}
