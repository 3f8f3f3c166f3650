/*
 * Requests a pay order for the owner's selected type on a worker thread, pulls the Alipay pay info
 * out of it with the owner's parsePayInfo, and runs the blocking Alipay PayTask.pay. The result
 * then comes back on the main thread, which reports success, failure or cancel through
 * owner.notifyResult. onPreExecute puts a loading dialog on the owner, and onAlipayFinished
 * dismisses it. The payResultCode field carries from the worker thread to onPostExecute whether
 * Alipay was reached.
 */
package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lenovo.lsf.pay.net.PayRequestManager;
import com.lenovo.lsf.pay.plugin.alipay.AlipayResult;
import com.lenovo.lsf.pay.util.LogUtil;
import com.lenovo.lsf.pay.util.ResourceUtil;

class AlipayTask extends AsyncTask<Void, Void, String> {

  final TeQuanTypeChooseActivity owner;

  /**
   * 0 means pay() was never called (empty order, a USS- reply or no pay info); 1 means Alipay was
   * called. It is set on the worker thread and read in onAlipayFinished.
   */
  private int payResultCode = 0;

  AlipayTask(TeQuanTypeChooseActivity context) {
    owner = context;
  }

  @Override
  protected String doInBackground(Void[] params) {
    return requestPayOrder(params);
  }

  @Override
  protected void onPostExecute(String result) {
    onAlipayFinished(result);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    owner.progressDialog = owner.showProgressDialog(owner,
        null,
        owner.getResources().getString(ResourceUtil.getStringId(owner.context,
            "com_lenovo_lsf_pay_loading_cashier")),
        false,
        true
    );
  }

  /**
   * Returns null for an empty order or empty pay info, the order text itself when it starts with
   * "USS-", and otherwise the string returned by Alipay's pay().
   */
  protected String requestPayOrder(Void[] params) {
    String result = "";
    String order =
        PayRequestManager.getInstance().applyOrder(owner, owner.selectedType, owner.appId, owner.amount,
            owner.orderId, owner.productName, owner.privateData, owner.currentSt);
    LogUtil.info("TeQuanTypeChooseActivity", "getPayOrder result =" + order);
    if (TextUtils.isEmpty(order)) {
      return null;
    }
    // The USS- reply is returned unchanged, but payResultCode stays 0, so onAlipayFinished reports
    // it as a failure.
    if (order.startsWith("USS-")) {
      return order;
    }
    String alipayInfo = owner.parsePayInfo(order);
    if (TextUtils.isEmpty(alipayInfo)) {
      result = null;
    } else {
      payResultCode = 1;
      // Sent before pay(), which blocks this worker thread until the Alipay flow ends; the message
      // is handled on progressHandler's own thread.
      Message msg = owner.progressHandler.obtainMessage();
      msg.what = 1;
      owner.progressHandler.sendMessage(msg);
      PayTask alipay = new PayTask(owner);
      result = alipay.pay(alipayInfo, true);
    }
    return result;
  }

  protected void onAlipayFinished(String result) {
    // The owner's reference is cleared before the finishing check, so it is dropped even when the
    // activity is closing and nothing else runs.
    owner.alipayTask = null;

    if (owner.isFinishing()) {
      return;
    }

    owner.dismissProgressDialog();

    // With code 0 the result string is ignored and failure (code 1) is reported with a toast.
    if (payResultCode == 0) {
      owner.notifyResult(1, "pay failed");

      Toast.makeText(owner,
          ResourceUtil.getStringId(owner.context, "com_lenovo_lsf_pay_failed"),
          Toast.LENGTH_SHORT
      ).show();
    } else if (payResultCode == 1) {
      LogUtil.info("TeQuanTypeChooseActivity", "alipay result =" + result);

      AlipayResult alipayResult = new AlipayResult(result);
      String resultStatus = alipayResult.resultStatus;

      // Only resultStatus "9000" or "8000" counts as success, which sets RESULT_OK and finishes
      // the owner. Any other status, null included, is reported as cancel (code 2).
      if (TextUtils.equals(resultStatus, "9000")
          || TextUtils.equals(resultStatus, "8000")) {

        owner.notifyResult(0, "pay success");

        owner.setResult(Activity.RESULT_OK);
        owner.finish();

      } else {
        owner.notifyResult(2, "pay cancel");

        Toast.makeText(owner,
            ResourceUtil.getStringId(owner.context, "com_lenovo_lsf_pay_canceled"),
            Toast.LENGTH_SHORT
        ).show();
      }
    }
  }
}
