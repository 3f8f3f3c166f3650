/*
 * Lets the user pick a preset amount or type one, converts it to hundredths of the displayed unit,
 * and hands it to a PayHelper for the payByAliQuick or payByBankCard path that chargeType selects.
 * When started with charge_from_sdk 0, 1 or 2 and a charge_params amount, onCreate skips the
 * choice and submits at once. Results come back two ways. A redirect whose data starts with
 * defaultCallbackUrl, arriving through onNewIntent or onIntent, goes to handleIntent. A pay_result
 * extra from onActivityResult goes to handlePayResult. Both start a QueryOrderFlow on success.
 * fillPayHelper copies this activity's fields into payHelper just before each pay call, so those
 * fields must be current when submitPayment runs.
 */
package com.lenovo.lsf.pay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lenovo.lsf.pay.analytics.AnalyticsLogger;
import com.lenovo.lsf.pay.flow.QueryOrderFlow;
import com.lenovo.lsf.pay.plugin.bridge.PluginCallback;
import com.lenovo.lsf.pay.plugin.bridge.PluginSession;
import com.lenovo.lsf.pay.ui.widget.amount.AmountPanel;
import com.lenovo.lsf.pay.util.PayConfigPrefs;
import com.lenovo.lsf.pay.util.ChargeParamsParser;
import com.lenovo.lsf.pay.util.DeviceUtil;
import com.lenovo.lsf.pay.util.LogUtil;
import com.lenovo.lsf.pay.util.RequestHelper;
import com.lenovo.lsf.pay.util.ResourceUtil;
import com.lenovo.lsf.pay.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class AmountChooseActivity extends BaseActivity implements PluginCallback {
    /**
     * Selects the title, the denomination cache key, the payment path and the analytics labels. It
     * comes from the charge_type extra with 8 as the default, and 8 sends submitPayment to
     * payByAliQuick.
     */
    private int chargeType;
    private String appName;

    private String merchantName;
    private String orderNo;
    /**
     * Minimum charge in the same hundredths unit as amount. It is enforced only for chargeType 7
     * and 21 when above zero, and it is forced to 0 on the SDK auto-submit path.
     */
    private int minFee = 1;
    /**
     * Amount to charge in hundredths of the displayed unit, e.g. a typed "12.5" becomes 1250. It
     * is written by validateAmount or from the selected denomination, and read by fillPayHelper.
     */
    private int amount = 0;
    /**
     * From the charge_from_sdk extra, -1 when absent. Values 0, 1 and 2 turn off manual entry,
     * enable auto-submit from charge_params, and make finishWithResult return RESULT_OK instead of
     * opening the result screen. handleIntent may overwrite it with PluginSession's source.
     */
    private int chargeFromSdk;
    private ChargeParamsParser chargeParams;
    private PayConfigPrefs config;
    private EditText amountInput;
    private RequestHelper requestHelper = new RequestHelper();

    private String appId;
    private String weixinTransId;
    private String aliQuickTransId;
    Context resourceContext;
    private String callbackUrl;
    private String extraParam;

    private boolean callbackReceived = false;
    /**
     * Prefix a redirect's data string must start with for handleIntent to treat it as a payment
     * callback. getCallbackUrl replaces it when a scheme is found, so the prefix matches the URL
     * handed to payHelper.
     */
    private String defaultCallbackUrl = "alipayquickcallback://host/result";

    AmountPanel amountPanel;//要用到的adapter
    boolean inputEnabled = false;
    private LinearLayout denoContainer;
    PayHelper payHelper = new PayHelper();

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // resourceContext must be set before setContentView, because getChargeTitle and the
        // resource lookups use it.
        Log.d("paysdk", "AmountChooseActivity onCreate");
        resourceContext = this;
        try {
            // Label of the host app; if the package lookup throws, a string resource is used
            // instead.
            appName = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo
                    .loadLabel(getPackageManager()).toString();
        } catch (Exception e) {
            appName = getString(ResourceUtil.getStringId(resourceContext,"com_lenovo_lsf_pay_cur_app_name"));
            e.printStackTrace();
        }
        if(resourceContext == null) {
            finish();
        }
        Log.d("WXPayEntryActivity", "WXPayEntryActivity onCreate");

        // These extras are read before super.onCreate and setContentView because setContentView
        // sets the title through getChargeTitle, which switches on chargeType.
        chargeType = getIntent().getIntExtra("charge_type", 8);
        minFee = getIntent().getIntExtra("minifee", 0);
        chargeFromSdk = getIntent().getIntExtra("charge_from_sdk", -1);

        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(resourceContext,"com_lenovo_lsf_pay_activity_amountchoose"));
        config = new PayConfigPrefs(this);
        boolean ifManualSupport = true;
        // Callers 0, 1 and 2 get a panel with manual entry turned off, because their amount comes
        // from charge_params.
        if (chargeFromSdk == 0 || chargeFromSdk == 1 ||
                chargeFromSdk == 2) {
            ifManualSupport = false;
        }
        setupAmountView(ifManualSupport);
        AnalyticsLogger.init(this);
        AnalyticsLogger.logEvent("lenovoid_charge", "charge_amount_ui_show");
        if (chargeFromSdk == 0 || chargeFromSdk == 1
                || chargeFromSdk == 2) {
            String chargeParamsStr = getIntent().getStringExtra("charge_params");
            chargeParams = new ChargeParamsParser(chargeParamsStr);

            // Without a charge amount in charge_params, the screen waits for the user. With one,
            // it fills the fields and submits immediately.
            if (chargeParams.hasChargeAmount()) {
                int amount = chargeParams.getChargeAmount();

                orderNo = chargeParams.getSessionKey();
                merchantName = chargeParams.getMerchantName();
                // Sources 1 and 2 also carry an app id and use the token as callbackUrl. Only
                // source 2 carries extra info, which fillPayHelper passes on as the product name.
                if (chargeFromSdk == 1 ||
                        chargeFromSdk == 2) {
                    appId = chargeParams.getAppId();
                    callbackUrl = chargeParams.getToken();
                }
                if (chargeFromSdk == 2) {
                    extraParam = chargeParams.getExtraInfo();
                }
                // Index -1 sends submitPayment down the manual path, so validateAmount re-reads
                // this text: 150 is shown as "1.5" and parsed back to 150, overwriting the
                // assignment below.
                amountInput.setText("" + amount / 100.0);
                amountPanel.setSelectedIndex(-1);
                this.amount = amount;
                // Clearing minFee keeps the bank-card minimum check from rejecting an amount fixed
                // by the caller.
                this.minFee = 0;
                submitPayment();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("paysdk", "AmountChooseActivity onNewIntent");
        handleIntent(intent);
    }

    /**
     * Acts only on intents whose data string starts with defaultCallbackUrl and has a non-empty
     * query. Anything else, including intents without data, is ignored.
     */
    private void handleIntent(Intent intent) {
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        LogUtil.debug("paysdk", "ammount choose activity intent:" + intent.toString());
        LogUtil.debug("paysdk", "scheme:" + scheme);
        LogUtil.debug("paysdk", "intent.getDataString():" + intent.getDataString());
        Log.i("paysdk", "queryChargeResult"+"  payhelper.getAliQuickTransId() = "+payHelper.getAliQuickTransId());
        if (uri != null) {
            String dataString = intent.getDataString();
            String query = uri.getQuery();
            LogUtil.debug("paysdk", "queryString:" + query);

            if (!TextUtils.isEmpty(dataString)
                    && dataString.startsWith(defaultCallbackUrl)
                    && !TextUtils.isEmpty(query)) {
                callbackReceived = true;
                // A query containing is_success=T is confirmed with the server through
                // QueryOrderFlow. It uses the trans id and source stored in the PluginSession
                // singleton rather than this activity's fields, and ChargeQueryCallback receives
                // the outcome.
                if (query.contains("is_success=T")) {
                    String aliQuickTransId =  PluginSession.getInstance().getAliQuickTransId();
                    chargeFromSdk = PluginSession.getInstance().getFromSdkSource();
                    Log.i("paysdk", "queryChargeResult"+"  aliQuickTransId = "+aliQuickTransId+"==isFromSDK==="+chargeFromSdk);
                    QueryOrderFlow queryOrderFlow = new QueryOrderFlow(requestHelper,this);
                    queryOrderFlow.start(aliQuickTransId, dataString, new ChargeQueryCallback(this));
                } else {
                	// Any other query counts as a failure: it is logged and the failed result
                	// screen (code 1) is opened on top of this activity.
                	AnalyticsLogger.logEvent("recharge_click_recharge",
                             "0", "alipayquick",payHelper.getAliQuickTransId(),"first",
                             payHelper.getSource());
                    startChargeResult(1);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getChargeTitle() {
        // chargeType 7 and 21 share the bank-card title. Any value other than 7, 9, 21 or 25,
        // including the default 8, gets the zhifubao title.
        if (chargeType == 7) {
            return getString(ResourceUtil.getStringId(resourceContext,"com_lenovo_lsf_pay_traderecord_bankcard_text"));
        } else if (chargeType == 9) {
            return getString(ResourceUtil.getStringId(resourceContext,"com_lenovo_lsf_pay_goods_caifutong_text"));
        } else if (chargeType == 25) {
            return getString(ResourceUtil.getStringId(resourceContext,"com_lenovo_lsf_pay_goods_weixin_text"));
        } else if (chargeType == 21) {
            return getString(ResourceUtil.getStringId(resourceContext,"com_lenovo_lsf_pay_traderecord_bankcard_text"));
        } else {
            return getString(ResourceUtil.getStringId(resourceContext,"com_lenovo_lsf_pay_goods_zhifubao_text"));
        }
    }

    /**
     * Builds the denomination panel from the cached list and adds it to ll_gridview, passing
     * enabled to buildPanel. It then wires the submit button and sets up the amount field.
     */
    private void setupAmountView(boolean enabled) {
        denoContainer = (LinearLayout) findViewById(ResourceUtil.getViewId(resourceContext,"ll_gridview"));
        List denominations=loadDenominations();
        amountPanel = new AmountPanel(this,denominations);
        View denoGrid = amountPanel.buildPanel(3,enabled);
        denoContainer.addView(denoGrid);

        amountInput = (EditText) findViewById(ResourceUtil.getViewId(resourceContext,"et_input_amount"));
        Button buttonSubmit = (Button) findViewById(ResourceUtil.getViewId(resourceContext,"btn_submit_pay"));
        buttonSubmit.setOnClickListener(new AmountChooseClickListener(AmountChooseActivity.this));
        setupAmountInput();
    }

    private void setupAmountInput() {
        amountInput.setOnFocusChangeListener(new AmountChooseFocusListener(AmountChooseActivity.this));
        configureInput(amountInput);
    }

    private void configureInput(EditText input) {
        // The length filter caps input at 7 characters, e.g. "99999.9", and AmountKeyListener
        // handles key input.
        input.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(7)});
        input.setSingleLine(true);
        input.setKeyListener(new AmountKeyListener(AmountChooseActivity.this));
    }

    @SuppressWarnings("unchecked")
    private List loadDenominations() {
        List denominations = new ArrayList();
        String chargeArray = config.getString("deno_charge_array",
                "");
        // Types 7 and 21 read deno_yinlian_array instead of deno_charge_array.
        if(chargeType== 7 || chargeType == 21){
            chargeArray = config.getString("deno_yinlian_array",
                    "");
        }
        if (!TextUtils.isEmpty(chargeArray)) { // 如果有缓存
            String[] cacheitems = chargeArray.split(":");
            if (chargeType == 5) {
                for (String item : cacheitems) {
                    try {
                        denominations.add(Integer.parseInt(item));
                    } catch (Exception e) {
                        LogUtil.debugMessage("input charge deno " + e.toString());
                    }
                }
            } else {
                for (String item : cacheitems) {
                    try {
                        denominations.add(Integer.parseInt(item));
                    } catch (Exception e) {
                        LogUtil.debugMessage("input charge deno " + e.toString());
                    }
                }
            }
        }
        return denominations;
    }

    /**
     * Works out amount and then, if a network is available, fills payHelper and starts the path
     * for chargeType. Without a network, it shows a non-cancelable error dialog unless the
     * activity is finishing.
     */
    final void submitPayment() {
        int selectedIdx = amountPanel.getSelectedIndex();
        // Index -1 means no denomination is chosen, so the typed text must pass validateAmount,
        // which also sets amount.
        if (selectedIdx == -1 && !validateAmount(amountInput)) {
            return;
        } else if (selectedIdx != -1) {
            // Denominations are whole units and are scaled by 100, e.g. 50 becomes 5000.
            amount = amountPanel.getSelectedAmount();
            amount = amount * 100;
        }

        boolean hasNet = DeviceUtil.isNetworkAvailable(this);
        if (hasNet) {
            LogUtil.info("UserChargeHelper", "final Amount(fei):" + amount);
            // fillPayHelper must run before the pay call, because it also refreshes
            // defaultCallbackUrl, which handleIntent later matches redirects against.
            fillPayHelper(payHelper);
            if (chargeType == 8) {
                // Hands this activity to TempVBTypeChooseActivity.setCallback before payByAliQuick
                // starts.
                TempVBTypeChooseActivity.setCallback(AmountChooseActivity.this);
                payHelper.payByAliQuick();
            } else if(chargeType == 7 || chargeType == 21) {
                // The minimum applies only when minFee is positive. An amount below it clears the
                // field and shows a toast with minFee/100 in integer division, so 150 shows 1.
                if(minFee>0){
                    if(amount<minFee){
                        amountInput.setText("");
                        Toast.makeText(AmountChooseActivity.this,"充值金额不能低于" +(minFee/100)+ "元",Toast.LENGTH_SHORT).show();
                    }else{
                        payHelper.payByBankCard();
                    }
                }else {
                    payHelper.payByBankCard();
                }
            } else if (chargeType == 25) {
            }
            // Runs whenever a network is available, after whichever branch ran; manual is true
            // when no denomination was selected.
            trackChargeAmount(amount, selectedIdx == -1, chargeType);
        } else {
            if (!isFinishing()) {
                Drawable drawable = this.getResources().getDrawable(ResourceUtil.getDrawableId(resourceContext,"com_lenovo_lsf_pay_network_error"));
                new AlertDialogBuilder(AmountChooseActivity.this)
                        .setMessage(
                                getString(ResourceUtil.getStringId(resourceContext,"com_lenovo_lsf_pay_network_unconnent"))).setCancelable(false)
                        .setIcon(drawable).setShowCancelButton(false).show();

            }
        }
    }

    private void fillPayHelper(PayHelper payHelper) {
        LogUtil.debug("AmountChooseActivity", "buildUpPayHelper strWeiXinTransId:" + weixinTransId + "=aliQuickTransId=" + aliQuickTransId);
        payHelper.setActivity(this);
        payHelper.setRequestHelper(requestHelper);
        payHelper.setAppId(appId);
        payHelper.setOrderId(orderNo);
        payHelper.setMerchantName(merchantName);
        payHelper.setChargeType(chargeType);
        payHelper.setFromSdkSource(chargeFromSdk);
        payHelper.setChargeAmount(amount);
        payHelper.setWeixinTransId(weixinTransId);
        payHelper.setAliQuickTransId(aliQuickTransId);
        payHelper.setCallbackUrl(callbackUrl);
        payHelper.setProductName(extraParam);
        payHelper.setAliQuickCallbackUrl(getCallbackUrl());
    }

    /**
     * Parses the text as a decimal and stores Math.round(value * 100) in amount, e.g. "9.99" gives
     * 999. It returns false after clearing the field and showing an error toast when the text is
     * empty, below 0.01, or not a number.
     */
    private boolean validateAmount(EditText amountInput) {
        String amountStr = amountInput.getText().toString();
        String amountAlert;

        try {
            if(TextUtils.isEmpty(amountStr)){
                Toast.makeText(AmountChooseActivity.this, ResourceUtil.getStringId(resourceContext, "com_lenovo_lsf_pay_input_amount_null_error1"), Toast.LENGTH_SHORT).show();
                return false;
            }
            // parseFloat throws on text like "1.2.3", which lands in the catch below with the
            // format-error message.
            float amountNum = Float.parseFloat(amountStr);
            if (TextUtils.isEmpty(amountStr)) { // 为空时
                amountAlert = getResources().getString(ResourceUtil.getStringId(resourceContext,"com_lenovo_lsf_pay_input_amount_null_error"));
            } else if ((int) (amountNum * 100) < 1) {
                amountAlert = getResources().getString(ResourceUtil.getStringId(resourceContext,"com_lenovo_lsf_pay_input_amount_small_error"));
            } else {
                // Rounding rather than truncating avoids losing a unit when the float product
                // lands just below a whole number.
                amount = Math.round(Float.parseFloat(amountStr) * 100);
                return true;
            }
        } catch (Exception e) {
            amountAlert = getResources().getString(ResourceUtil.getStringId(resourceContext,
                    "com_lenovo_lsf_pay_input_amount_format_error"));
            amountInput.setText("");
            Toast.makeText(AmountChooseActivity.this, amountAlert, Toast.LENGTH_SHORT).show();
            return false;
        }
        amountInput.setText("");
        Toast.makeText(AmountChooseActivity.this, amountAlert, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Turning input off also empties amountInput when it exists; turning it on leaves the text as
     * it is.
     */
    public void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
        if (!inputEnabled && amountInput != null) {
            amountInput.setText("");
        }
    }

    private void trackChargeAmount(int amount, boolean manual, int chargeType) {
        // Each of types 8, 9, 7, 25 and 21 logs two events naming manual or chosen entry, then a
        // charge event, under its own label. Other types log nothing.
        if (chargeType == 8) {
            if (manual) {
                AnalyticsLogger.logEvent("lenovoid_charge", "alipay_charge",
                        "alipay_charge_amount_input");
                AnalyticsLogger.logEvent("lenovoid_charge", "alipay_charge",
                        "alipay_charge_amount_input_value", amount, null);
            } else {
                AnalyticsLogger.logEvent("lenovoid_charge", "alipay_charge",
                        "alipay_charge_amount_choose");
                AnalyticsLogger.logEvent("lenovoid_charge", "alipay_charge",
                        "alipay_charge_amount_choose_value", amount, null);
            }
            AnalyticsLogger.logEvent("lenovoid_charge", "alipay_charge",
                    "alipay_charge_charge");
        } else if (chargeType == 9) {
            if (manual) {
                AnalyticsLogger.logEvent("lenovoid_charge", "tencent_charge",
                        "tencent_charge_amount_input");
                AnalyticsLogger.logEvent("lenovoid_charge", "tencent_charge",
                        "tencent_charge_amount_input_value", amount, null);
            } else {
                AnalyticsLogger.logEvent("lenovoid_charge", "tencent_charge",
                        "tencent_charge_amount_choose");
                AnalyticsLogger.logEvent("lenovoid_charge", "tencent_charge",
                        "tencent_charge_amount_choose_value", amount, null);
            }
            AnalyticsLogger.logEvent("lenovoid_charge", "tencent_charge",
                    "tencent_charge_charge");
        } else if (chargeType == 7) {
            if (manual) {
                AnalyticsLogger.logEvent("lenovoid_charge", "yilian_charge",
                        "yilian_charge_amount_input");
                AnalyticsLogger.logEvent("lenovoid_charge", "yilian_charge",
                        "yilian_charge_amount_input_value", amount, null);
            } else {
                AnalyticsLogger.logEvent("lenovoid_charge", "yilian_charge",
                        "yilian_charge_amount_choose");
                AnalyticsLogger.logEvent("lenovoid_charge", "yilian_charge",
                        "yilian_charge_amount_choose_value", amount, null);
            }
            AnalyticsLogger.logEvent("lenovoid_charge", "yilian_charge",
                    "yilian_charge_charge");
        } else if (chargeType == 25) {
            if (manual) {
                AnalyticsLogger.logEvent("lenovoid_charge", "weixin_charge",
                        "weixin_charge_amount_input");
                AnalyticsLogger.logEvent("lenovoid_charge", "weixin_charge",
                        "weixin_charge_amount_input", amount, null);
            } else {
                AnalyticsLogger.logEvent("lenovoid_charge", "weixin_charge",
                        "weixin_charge_amount_choose");
                AnalyticsLogger.logEvent("lenovoid_charge", "weixin_charge",
                        "weixin_charge_amount_choose_value", amount, null);
            }
            AnalyticsLogger.logEvent("lenovoid_charge", "weixin_charge",
                    "weixin_charge_charge");
        }
        else if(chargeType == 21) {
            if (manual) {
                AnalyticsLogger.logEvent("lenovoid_charge", "unionpay_charge",
                        "unionpay_charge_amount_input");
                AnalyticsLogger.logEvent("lenovoid_charge", "unionpay_charge",
                        "unionpay_charge_amount_input_value", amount, null);
            } else {
                AnalyticsLogger.logEvent("lenovoid_charge", "unionpay_charge",
                        "unionpay_charge_amount_choose");
                AnalyticsLogger.logEvent("lenovoid_charge", "unionpay_charge",
                        "unionpay_charge_amount_choose_value", amount, null);
            }
            AnalyticsLogger.logEvent("lenovoid_charge", "unionpay_charge",
                    "yilian_charge_charge");
        }
    }

    /**
     * Callers 0, 1 and 2 get RESULT_OK back, while other launches open the success result screen
     * first; the activity finishes either way.
     */
    final void finishWithResult() {
        if (chargeFromSdk == 0 ||
                chargeFromSdk == 1 ||
                chargeFromSdk == 2) {
            setResult(RESULT_OK);
        } else {
            startChargeResult(0);
        }
        finish();
    }

    /**
     * ChargeResultActivity shows its success layout for 0 and its failed layout for any other
     * code; chargeType goes along as an extra.
     */
    final void startChargeResult(int resultCode) {
        Intent i = new Intent(AmountChooseActivity.this, ChargeResultActivity.class);
        i.putExtra("chargeType", chargeType);
        i.putExtra("charge_result", resultCode);
        startActivity(i);
    }

    /**
     * Non-empty results are matched case-insensitively. "success" queries the order by the
     * union-pay trans id and reports to AmountUnionPayCallback, "cancel" only logs, and anything
     * else logs a failure. Null or empty does nothing, and exceptions from starting the query are
     * printed and swallowed.
     */
    public void handlePayResult(String payResult) {
        {
            // 处理结果
            if (!TextUtils.isEmpty(payResult)) {
                if (payResult.equalsIgnoreCase("success")) {
                    /*
                     * 在此查询服务器端，得到最正式的支付状态。 请务必以服务器端查询到的状态为准。
                     */
                    try {
                        QueryOrderFlow queryOrderFlow = new QueryOrderFlow(requestHelper,this);
                        queryOrderFlow.start(payHelper.getUnionPayTransId(), payResult, new AmountUnionPayCallback(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (payResult.equalsIgnoreCase("cancel")) {
                	AnalyticsLogger.logEvent("recharge_unionpay_back",payHelper.getSource());
                } else {
                	 	AnalyticsLogger.logEvent("recharge_click_recharge",
                        "0", "unionpay",payHelper.getUnionPayTransId(),null,
                        payHelper.getSource());
                    AnalyticsLogger.logEvent("lenovoid_charge", "unionpay_charge_error",
                            payHelper.getUnionPayTransId(), "","failed");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an intent are ignored, and super.onActivityResult is reached only when
        // data is present.
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String payResult = extras.getString("pay_result");
                handlePayResult(payResult);
            }
            super.onActivityResult(requestCode, resultCode, data);
        } 
    }

    @Override
    public void onIntent(Intent intent) {
        // Redirects delivered through the plugin bridge take the same path as onNewIntent.
        handleIntent(intent);
    }

    /**
     * Builds "<scheme>://host/result" from the alipayquickAmount scheme when SystemUtil returns
     * one and stores it in defaultCallbackUrl. Otherwise it returns the current default unchanged.
     */
    private String getCallbackUrl() {
        String url = SystemUtil
                .getScheme("alipayquickAmount", this);
        if (!TextUtils.isEmpty(url)) {
            defaultCallbackUrl = url + "://host/result";
            url = defaultCallbackUrl;
        } else {
            url = defaultCallbackUrl;
        }
        return url;
    }
}
