/*
 * Receives the Yilian charge outcome. Code 1 calls the helper's onChargeSuccess, -999999 shows a
 * canceled toast, and any other code finishes the charge with 1. Every non-1 code is also logged
 * as a failure.
 */
package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.widget.Toast;

import com.lenovo.lsf.pay.request.CashierPayRequest;
import com.lenovo.lsf.pay.plugin.yilian.YilianHandler;
import com.lenovo.lsf.pay.util.ChargeInfo;
import com.lenovo.lsf.pay.util.LogUtil;
import com.lenovo.lsf.pay.util.ResourceUtil;

class YilianChargeHandler extends YilianHandler {

  final PayHelper owner;

  YilianChargeHandler(PayHelper helper, ChargeInfo chargeInfo, Activity hostActivity,
      CashierPayRequest request) {
    super(chargeInfo, hostActivity, request);
    owner = helper;
  }

  @Override
  public void onChargeResult(int resultCode) {
    if (resultCode == 1) {
      owner.onChargeSuccess();
    } else {
      // Cancellation only shows the toast and does not call finishCharge.
      if (resultCode == -999999) {
        Toast.makeText(owner.activity,
            ResourceUtil.getStringId(owner.resourceContext, "com_lenovo_lsf_pay_charge_canceled"),
            Toast.LENGTH_SHORT).show();
      } else {
        PayHelper.finishCharge(owner, 1);
      }
      LogUtil.debug(owner.logTag, "yilian charge fail");
    }
  }
}
