package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.quickpay.QuickPayActivity;
import com.lenovo.lsf.pay.PayCallback;
import com.lenovo.lsf.pay.flow.ChargeFlow;
import com.lenovo.lsf.pay.flow.ResponseCallback;
import com.lenovo.lsf.pay.request.CashierPayRequest;
import com.lenovo.lsf.pay.request.OrderRequest;
import com.lenovo.lsf.pay.session.SessionStore;
import com.lenovo.lsf.pay.util.ChargeInfo;
import com.lenovo.lsf.pay.util.RequestHelper;
import com.lenovo.lsf.pay.util.ResourceUtil;
import com.tencent.mm.plugin.H5PayActivity;

/**
 * Charges the amount of a cashier screen through the chosen channel: the order is opened on the pay
 * server (mobile_charge_for_sdk.xhtml), then its pay info goes to the channel's plug-in (Alipay
 * quick pay, Yilian bank card, UnionPay, WeChat H5), whose answer comes back to the screen.
 */
public class PayHelper {
    static final int REQUEST_UNIONPAY = 0x1a8;
    static final int REQUEST_WEIXIN = 120;

    Activity activity;
    Context resourceContext;
    String logTag = "UserChargeHelper";
    String sign;
    String weixinTransId;
    String appId;
    private RequestHelper requestHelper;
    private String orderId;
    private String merchantName;
    private int chargeType;
    private int fromSdkSource = -1;
    private int chargeAmount;
    private String aliQuickTransId;
    private String aliQuickCallbackUrl;
    private String callbackUrl;
    private String productName;
    private String unionPayTransId;
    private int aliQuickMaxAmount = Integer.MAX_VALUE;
    private ProgressDialog signDialog;

    public void setActivity(Activity activity) {
        this.activity = activity;
        this.resourceContext = activity;
    }

    public void setRequestHelper(RequestHelper requestHelper) {
        this.requestHelper = requestHelper;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public void setFromSdkSource(int fromSdkSource) {
        this.fromSdkSource = fromSdkSource;
    }

    public void setChargeAmount(int chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setWeixinTransId(String weixinTransId) {
        this.weixinTransId = weixinTransId;
    }

    public void setAliQuickTransId(String aliQuickTransId) {
        this.aliQuickTransId = aliQuickTransId;
    }

    public void setAliQuickCallbackUrl(String aliQuickCallbackUrl) {
        this.aliQuickCallbackUrl = aliQuickCallbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPayCallback(PayCallback payCallback) {
    }

    public void setAliQuickMaxAmount(int aliQuickMaxAmount) {
        this.aliQuickMaxAmount = aliQuickMaxAmount;
    }

    public String getAliQuickTransId() {
        return aliQuickTransId;
    }

    public String getWeixinTransId() {
        return weixinTransId;
    }

    public String getUnionPayTransId() {
        return unionPayTransId;
    }

    /** The caller's extra info, which the charge events carry as their source. */
    public String getSource() {
        return productName;
    }

    CashierPayRequest buildRequest(int freeSecret) {
        CashierPayRequest request = new CashierPayRequest();
        request.setAppId(appId);
        request.setAuthName(SessionStore.getInstance().account);
        request.setStSign(sign);
        request.setPayType(chargeType);
        request.setDenomination(chargeAmount);
        request.setFee(chargeAmount);
        request.setFreeSecret(freeSecret);
        request.setCpOrderId(orderId);
        request.setOrderDesc(merchantName);
        request.setReturnUrl(callbackUrl);
        if (chargeType == 8) {
            request.setAlipayReturnUrl(aliQuickCallbackUrl);
        }
        return request;
    }

    /** Alipay quick pay: first asks whether the user has signed the quick-pay contract. */
    public void payByAliQuick() {
        signDialog = new ProgressDialog(activity);
        signDialog.setMessage(activity.getString(ResourceUtil.getStringId(resourceContext, "com_lenovo_lsf_pay_loading_cashier")));
        signDialog.setCancelable(false);
        signDialog.show();
        new ChargeFlow(activity).queryContract(SessionStore.getInstance().account, new SignStatusCallback(this));
    }

    /** Bank card: UnionPay (21) or Yilian (7). */
    public void payByBankCard() {
        if (chargeType == 21) {
            new ChargeFlow(activity).charge(buildRequest(0), requestHelper, new UnionPayOrderCallback(this));
        } else {
            new YilianChargeHandler(this, new ChargeInfo(chargeType, chargeAmount), activity, buildRequest(0))
                    .pay(new ChargeFlow(activity), requestHelper);
        }
    }

    public void payByWeixin() {
        new ChargeFlow(activity).charge(buildRequest(0), requestHelper, new WeixinOrderCallback(this));
    }

    /** Fetches the ST sign the quick-pay charge carries, then goes on through the callback. */
    void fetchSign(ResponseCallback callback) {
        new ChargeFlow(activity).fetchSign(appId, SessionStore.getInstance().account, callback);
    }

    /** Charges through Alipay; freeSecret 1 pays a signed user without password up to the quick-pay limit. */
    void chargeAlipay(int freeSecret) {
        dismissProgress();
        new ChargeFlow(activity).charge(buildRequest(chargeAmount <= aliQuickMaxAmount ? freeSecret : 0),
                requestHelper, new AlipayOrderCallback(this));
    }

    void startAlipay(String transId, String payInfo) {
        aliQuickTransId = transId;
        if (requestHelper != null) {
            requestHelper.transId = transId;
        }
        com.lenovo.lsf.pay.plugin.bridge.PluginSession.getInstance().start(transId, fromSdkSource);
        activity.startActivity(new Intent(activity, QuickPayActivity.class).putExtra("payInfo", payInfo));
    }

    void startUnionPay(String transId, String payInfo) {
        unionPayTransId = transId;
        activity.startActivityForResult(new Intent(activity, com.unionpay.plugin.UnionPayActivity.class)
                .putExtra("tn", payInfo), REQUEST_UNIONPAY);
    }

    /** Signed user, no prompt: quick pay at once. */
    void chargeQuickPay() {
        chargeAlipay(1);
    }

    /** The signed user confirmed quick pay. */
    void startAgreementFlow() {
        chargeAlipay(1);
    }

    /** The user agreed to sign: the first quick payment signs the contract. */
    void startSignFlow() {
        chargeAlipay(1);
    }

    /** No quick pay: the charge goes through Alipay with a password. */
    void chargeWithPassword() {
        chargeAlipay(0);
    }

    private void dismissProgress() {
        if (signDialog != null) {
            signDialog.dismiss();
            signDialog = null;
        }
    }

    void onChargeSuccess() {
        finishCharge(this, 0);
    }

    /** Ends the charge on its screen: 0 paid, otherwise the failure page. */
    static void finishCharge(PayHelper owner, int result) {
        if (owner.activity instanceof VBTypeChooseActivity) {
            VBTypeChooseActivity screen = (VBTypeChooseActivity) owner.activity;
            if (result == 0) {
                screen.finishCharge();
            } else {
                screen.startResultActivity(1);
            }
        } else if (owner.activity instanceof AmountChooseActivity) {
            AmountChooseActivity screen = (AmountChooseActivity) owner.activity;
            if (result == 0) {
                screen.finishWithResult();
            } else {
                screen.startChargeResult(1);
            }
        }
    }

    /** Opens the WeChat H5 pay page for the order; it returns to the screen with request code 120. */
    static void submitOrderRequest(PayHelper owner, OrderRequest request) {
        owner.activity.startActivityForResult(new Intent(owner.activity, H5PayActivity.class)
                .putExtra("appId", request.getAppId()).putExtra("transId", request.getTransId()), REQUEST_WEIXIN);
    }
}
