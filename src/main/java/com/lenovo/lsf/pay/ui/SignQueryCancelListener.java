package com.lenovo.lsf.pay.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lenovo.lsf.pay.analytics.AnalyticsLogger;
import com.lenovo.lsf.pay.util.ResourceUtil;

/**
 * 签约状态确认取消回调
 */
class SignQueryCancelListener implements DialogInterface.OnCancelListener {

  final SignStatusCallback owner;

  SignQueryCancelListener(SignStatusCallback callback) {
    owner = callback;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Runs when the signed-state dialog is cancelled: starts the password charge, shows the
    // unsigned-failure toast, then logs the event.
    owner.owner.chargeWithPassword();
    Toast.makeText(owner.owner.activity,
        ResourceUtil.getStringId(owner.owner.resourceContext, "com_lenovo_lsf_pay_alipay_quick_faile_unsign"),
        Toast.LENGTH_SHORT).show();
    AnalyticsLogger.logEvent("alipay_charge", "alipay_quick_charge",
        "alipay_quick_charge_signed_choose_ali");
  }
}
