/*
 * Continues a charge once the chosen charge type is ready. If the activity already has an amount,
 * it fills the activity's pay helper and, for type 7, starts the bank card payment. Otherwise it
 * opens AmountChooseActivity with the type, minimum fee, source flag and charge params. onStart
 * and onFailure do nothing.
 */
package com.lenovo.lsf.pay.ui;

import android.content.Intent;

import com.lenovo.lsf.pay.util.ChargeListener;

class ChargeTypeCallback implements ChargeListener {
    final VBTypeChooseActivity activity;
    final int minFee;

    ChargeTypeCallback(VBTypeChooseActivity activity, int minFee) {
        this.activity = activity;
        this.minFee = minFee;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {

        // A zero or negative amount counts as not set yet.
        if (activity.chargeAmount > 0) {
            activity.fillPayHelper(activity.payHelper);

            // For any type other than 7, this method only fills the pay helper.
            if (activity.chargeType == 7) {
                activity.payHelper.payByBankCard();
            }
        } else {
            // No amount yet: AmountChooseActivity collects it, with request code 2 and the minFee
            // limit.
            Intent intent = new Intent(activity, AmountChooseActivity.class);
            intent.putExtra("charge_type", activity.chargeType);
            // The key is spelled "minifee", so the picker must read that exact key.
            intent.putExtra("minifee", minFee);
            intent.putExtra("charge_from_sdk",activity.fromSdkSource);
            intent.putExtra("charge_params", activity.chargeParams);
            activity.startActivityForResult(intent, 2);
        }

    }

    @Override
    public void onFailure() {

    }
}
