package com.lenovo.lsf.pay.ui;

import android.view.View;
import android.widget.Toast;

import com.lenovo.lsf.pay.analytics.AnalyticsLogger;
import com.lenovo.lsf.pay.util.ResourceUtil;

/**
 * 签约状态取消回调
 */
class UnsignCancelClickListener implements View.OnClickListener {

  final SignStatusCallback owner;

  UnsignCancelClickListener(SignStatusCallback callback) {
    owner = callback;
  }

  @Override
  public void onClick(View view) {
    // Negative button of the unsigned dialog: the toast is shown before the password charge
    // starts, then the choice is logged.
    Toast.makeText(owner.owner.activity,
        ResourceUtil.getStringId(owner.owner.resourceContext, "com_lenovo_lsf_pay_alipay_quick_faile_unsign"),
        Toast.LENGTH_SHORT).show();
    owner.owner.chargeWithPassword();
    AnalyticsLogger.logEvent("alipay_charge", "alipay_quick_charge", "alipay_quick_charge_unsigned_choose_ali");
  }
}
