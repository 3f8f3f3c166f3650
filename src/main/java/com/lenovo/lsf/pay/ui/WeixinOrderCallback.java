/*
 * Turns a successful WeChat pay response into an OrderRequest and submits it through
 * PayHelper.submitOrderRequest. It then shows a loading toast. A nonzero result code returns
 * without any message.
 */
package com.lenovo.lsf.pay.ui;

import android.widget.Toast;

import com.lenovo.lsf.pay.flow.ResponseCallback;
import com.lenovo.lsf.pay.request.OrderRequest;
import com.lenovo.lsf.pay.response2.PayResponse;
import com.lenovo.lsf.pay.util.DeviceUtil;
import com.lenovo.lsf.pay.util.LogUtil;
import com.lenovo.lsf.pay.util.ResourceUtil;

/**
 * 微信订单回调
 */
class WeixinOrderCallback implements ResponseCallback<PayResponse> {

  final PayHelper owner;

  WeixinOrderCallback(PayHelper helper) {
    owner = helper;
  }

  @Override
  public void onResponse(PayResponse response) {
    if (response.getResultCode() != 0) {
      return;
    }

    // Stored on the helper before the request is built, so it outlives this callback and is sent
    // below as the trans id.
    owner.weixinTransId = response.getTransId();
    String orderId = response.getOutTradeNo();
    String orderInfo = response.getBody();

    try {
      LogUtil.debug(owner.logTag, "appid =" + owner.weixinTransId);
      LogUtil.debug(owner.logTag, "mOutTradeNo =" + orderId);
      LogUtil.debug(owner.logTag, "mBody =" + orderInfo);

      // Only the app id comes from the helper. The out trade no and body come from the response,
      // and the timestamp is taken when the request is built.
      OrderRequest request = new OrderRequest();
      request.setAppId(owner.appId);
      request.setOutTradeNo(orderId);
      request.setBody(orderInfo);
      request.setTransId(owner.weixinTransId);
      request.setTimestamp(DeviceUtil.getTimestamp());
      request.setReturnUrl("http://h5weixin/notifyurl");

      // The loading toast is shown only after submission returns without throwing.
      PayHelper.submitOrderRequest(owner, request);

      Toast.makeText(owner.activity,
          owner.activity.getResources().getString(
              ResourceUtil.getStringId(owner.resourceContext, "com_lenovo_lsf_pay_weixin_loading_text")),
          Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
      // Any exception while building or submitting shows the remote-call-failed toast.
      // weixinTransId stays set.
      Toast.makeText(owner.activity,
          owner.activity.getResources().getString(
              ResourceUtil.getStringId(owner.resourceContext, "com_lenovo_lsf_pay_error_remote_call_failed_text")),
          Toast.LENGTH_SHORT).show();
    }
  }
}
