/*
 * Fetches a pay order in the background for the owner's selected type. On the main thread it then
 * sends the raw order on by type: 7 to onPayecoOrderReceived and 9 to showWebViewDialog. Unlike
 * AlipayTask, the order is checked with parsePayInfo on the main thread, and the unparsed order
 * text is what gets passed on. A loading dialog covers the request.
 */
package com.lenovo.lsf.pay.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.lsf.pay.net.PayRequestManager;
import com.lenovo.lsf.pay.util.LogUtil;
import com.lenovo.lsf.pay.util.ResourceUtil;

class OrderFetchTask extends AsyncTask<Void, Void, String> {

  final TeQuanTypeChooseActivity owner;

  OrderFetchTask(TeQuanTypeChooseActivity context) {
    owner = context;
  }

  @Override
  protected String doInBackground(Void[] params) {
    return fetchPayOrder(params);
  }

  @Override
  protected void onPostExecute(String result) {
    handleOrderResult(result);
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
   * Returns applyOrder's raw reply, which may be empty, after logging it. No check is made here.
   */
  protected String fetchPayOrder(Void[] params) {

    String result =
        PayRequestManager.getInstance().applyOrder(owner, owner.selectedType, owner.appId, owner.amount,
            owner.orderId, owner.productName, owner.privateData, owner.currentSt);

    LogUtil.info("TeQuanTypeChooseActivity", "getPayOrder result =" + result);
    return result;
  }

  protected void handleOrderResult(String data) {
    // Cleared before the finishing check, so the owner can start another fetch even if this one
    // ends while closing.
    owner.orderTask = null;

    if (owner.isFinishing()) {
      return;
    }

    owner.dismissProgressDialog();

    // An order without pay info (empty, the USS- failure, resCode not 0) reports failure and stops;
    // nothing is started.
    if (TextUtils.isEmpty(owner.parsePayInfo(data))) {
      owner.notifyResult(1, "pay failed");

      Toast.makeText(owner,
          ResourceUtil.getStringId(owner.context, "com_lenovo_lsf_pay_failed"),
          Toast.LENGTH_SHORT
      ).show();

      return;
    }

    // The raw order data, not the parsed pay info, goes to the type-specific handler.
    if (owner.selectedType == 7) {
      TeQuanTypeChooseActivity.onPayecoOrderReceived(owner, data);
    } else if (owner.selectedType == 9) {
      owner.showWebViewDialog(data);
    } else if (owner.selectedType == 25) {
    }
  }
}
