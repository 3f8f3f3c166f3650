/*
 * Decides the Alipay charge route from the contract status response and stores the status in the
 * session. A signed contract leads to quick pay, either at once or after a confirm dialog. An
 * unsigned contract offers a signing dialog when Alipay is installed, and otherwise falls back to
 * the password charge. Each route logs an analytics event.
 */
package com.lenovo.lsf.pay.ui;

import com.lenovo.lsf.pay.analytics.AnalyticsLogger;
import com.lenovo.lsf.pay.flow.ResponseCallback;
import com.lenovo.lsf.pay.response2.ContractStatusResponse;
import com.lenovo.lsf.pay.session.SessionStore;
import com.lenovo.lsf.pay.util.DeviceUtil;
import com.lenovo.lsf.pay.util.LogUtil;
import com.lenovo.lsf.pay.util.ResourceUtil;

/**
 * 支付宝签约状态回调
 */
class SignStatusCallback implements ResponseCallback<ContractStatusResponse> {

  final PayHelper owner;

  SignStatusCallback(PayHelper helper) {
    owner = helper;
  }

  @Override
  public void onResponse(ContractStatusResponse response) {
    LogUtil.info(owner.logTag, "response.getErrorCode()=" + response.getResultCode());
    LogUtil.info(owner.logTag, "response.getValve()=" + response.getValve());
    LogUtil.info(owner.logTag, "response.getContractStatus()=" + response.getContractStatus());

    // Handled only when the result code is 0 and the valve is 1; any other pair goes on to the
    // password charge and is logged in the else branch.
    if (response.getResultCode() == 0 && response.getValve() == 1) {
      int contractStatus = response.getContractStatus();
      // Stored before branching, so the session holds the latest status whichever route follows.
      SessionStore.getInstance().setContractStatus(contractStatus);

      if (contractStatus == 1) { // 1表示已签约
        // This dialog can be cancelled. OK goes to SignConfirmClickListener, and cancelling goes
        // to SignQueryCancelListener, which falls back to the password charge.
        if (response.getPopShow() == 1) { // 1表示弹出提示框
          AlertDialogBuilder builder = new AlertDialogBuilder(owner.activity);
          builder.setMessage(owner.activity.getResources().getString(
              ResourceUtil.getStringId(owner.resourceContext, "com_lenovo_lsf_pay_comfire_alipay_quick")));
          builder.setCancelable(true).setCanceledOnTouchOutside(false).setPositiveButton(
              owner.activity.getResources().getString(
                  ResourceUtil.getStringId(owner.resourceContext, "com_lenovo_lsf_pay_dlg_ok_text")),
              new SignConfirmClickListener(this)).setOnCancelListener(new SignQueryCancelListener(this)).show();
        } else {
          owner.chargeQuickPay();
          AnalyticsLogger.logEvent("alipay_charge", "alipay_quick_charge", "alipay_quick_charge_signed_choose_ali");
        }
      } else {
        // The unsigned dialog cannot be cancelled, so the user must pick OK
        // (SignStartClickListener) or cancel (UnsignCancelClickListener).
        if (DeviceUtil.isAlipayInstalled(owner.activity)) {
          new ConfirmDialogBuilder(owner.activity).setMessage(owner.activity.getResources().getString(
              ResourceUtil.getStringId(owner.resourceContext, "com_lenovo_lsf_pay_comfire_alipay_quick")))
              .setCancelable(false)
              .setCanceledOnTouchOutside(false)
              .setPositiveButton(
                  owner.activity.getResources().getString(
                      ResourceUtil.getStringId(owner.resourceContext, "com_lenovo_lsf_pay_dlg_ok_text")),
                  new SignStartClickListener(this))
              .setNegativeButton(
                  owner.activity.getResources().getString(
                      ResourceUtil.getStringId(owner.resourceContext, "com_lenovo_lsf_pay_dlg_cancel_text")),
                  new UnsignCancelClickListener(this)).show();
          // Recorded right after the dialog is shown.
          DeviceUtil.recordDialogShown(owner.activity);
        } else {
          owner.chargeWithPassword();
          AnalyticsLogger.logEvent("alipay_charge", "alipay_quick_charge",
              "alipay_quick_charge_unsigned_auto_ali");
        }
      }
    } else {
      owner.chargeWithPassword();
      // Both failure cases charge with password, but they log differently: a valve other than 1
      // logs an unsigned-auto event, while a valve of 1 with a nonzero code logs the error message
      // and code.
      if (response.getValve() != 1) {
        AnalyticsLogger.logEvent("alipay_charge", "alipay_quick_charge",
            "alipay_quick_charge_unsigned_auto_ali");
      } else {
        AnalyticsLogger.logEvent("alipay_charge", "alipay_quick_charge_check_signed_error",
            response.getErrorMsg(), response.getResultCode(), null);
      }
    }
  }
}
