/*
 * Runs the cashier screen for one order. onCreate reads the order extras and shows the product
 * name and price. onResume starts a pay-channel query once the network is available, and the
 * result feeds loadChargeTypes, which builds the channel list. A tap on the list goes through the
 * list's click listener to choosePayType, which starts an order or Alipay task for the chosen
 * channel. The order reply is turned into a payInfo string by parsePayInfo and handed either to
 * the Payeco plug-in activity (its result comes back as a broadcast) or to a WebViewDialog. The
 * outcome is reported through the static PayCallback in notifyResult.
 */
package com.lenovo.lsf.pay.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.pay.PayCallback;
import com.lenovo.lsf.pay.SessionManager;
import com.lenovo.lsf.pay.analytics.AnalyticsLogger;
import com.lenovo.lsf.pay.net.PayRequestManager;
import com.lenovo.lsf.pay.response.PayChannel;
import com.lenovo.lsf.pay.plugin.web.WebViewDialog;
import com.lenovo.lsf.pay.plugin.web.WebViewListener;
import com.lenovo.lsf.pay.util.PayConfigPrefs;
import com.lenovo.lsf.pay.util.DeviceUtil;
import com.lenovo.lsf.pay.util.FeeFormatter;
import com.lenovo.lsf.pay.util.LogUtil;
import com.lenovo.lsf.pay.util.ResourceUtil;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeQuanTypeChooseActivity extends BaseActivity {
	String orderId;
	/**
	 * Amount in yuan as a double; it is scaled by 100 for display and compared directly against
	 * each channel's minimum fee.
	 */
	double amount;
	String appId;
	String productName;
	String privateData;
	String currentSt;
	ProgressDialog progressDialog;
	WebViewDialog webViewDialog;
	PayConfigPrefs helper;
	Context context;
	private ArrayList chargeItems;
	/**
	 * A non-null task field means that task was already started, and it blocks a second run when
	 * the user taps again.
	 */
	GetPayTypesTask queryTask;
	OrderFetchTask orderTask;
	AlipayTask alipayTask;
	/**
	 * Channel type of the last tapped list row, read from the row map's "type" entry.
	 */
	int selectedType;
	ProgressDismissHandler progressHandler;

	/**
	 * Static, so it is shared by every instance and must be set before the screen is used; while
	 * it is null, notifyResult reports nothing.
	 */
	private static PayCallback callback;

	public static void setCallback(PayCallback callback) {
		TeQuanTypeChooseActivity.callback = callback;
	}
	PayecoBroadcastReceiver payecoReceiver;

	/**
	 * Built once per activity and attached to every WebViewDialog this screen creates.
	 */
	WebViewListener webViewListener = new  WebPayResultListener(this);
	
	private TeQuanCloseSmsSdkReceiver closeSmsReceiver;

	// 供同包的任务和监听器调用私有方法
	static void onPayTypeClicked(TeQuanTypeChooseActivity activity, int position) {
		activity.choosePayType(position);
	}

	static void onPayTypesLoaded(TeQuanTypeChooseActivity activity, List list) {
		activity.loadChargeTypes(list);
	}

	static void onPayecoOrderReceived(TeQuanTypeChooseActivity activity, String result) {
		activity.startPayecoPlugin(result);
	}
	
	@SuppressWarnings("deprecation")
	private void startPayecoPlugin( String result) {
		// payInfo is null or empty when the reply is malformed or its resCode is not 0, and then
		// only a failure toast is shown.
		String payInfo = parsePayInfo(result);
		if (TextUtils.isEmpty(payInfo)) {
			Toast.makeText(TeQuanTypeChooseActivity.this, ResourceUtil.getStringId(context, "com_lenovo_lsf_pay_failed"), Toast.LENGTH_SHORT).show();
			return;
		}
		LogUtil.info("TeQuanTypeChooseActivity","DoPayTask result =" +result);
		// Drops the receiver of an earlier order first, so repeated orders never leave two
		// receivers registered.
		if (payecoReceiver != null) {
			unregisterReceiver(payecoReceiver);
		}
		payecoReceiver = new PayecoBroadcastReceiver(this);
		payecoReceiver.setOrderId(orderId);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lenovo.pay.plugin.yilian.broadcast");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// only senders holding the app's signature permission (the plug-in runs in this app) are heard
		registerReceiver(payecoReceiver, filter, getPackageName() + ".permission.PAY_RESULT", null);
		// The plug-in gets the payInfo and the action name to broadcast its result on, which is
		// the same action the receiver above listens for.
		Intent intent = new Intent(TeQuanTypeChooseActivity.this,PayecoPluginLoadingActivity.class);
		intent.putExtra("upPay.Req", payInfo);
		/**广播接收交易响应结果**/
		intent.putExtra("Broadcast", "com.lenovo.pay.plugin.yilian.broadcast");
		intent.putExtra("Environment", DeviceUtil.getEnvironment(this));
		startActivity(intent);
	}
	/**
	 * 显示webview dialog
	 */
	final void showWebViewDialog( String result) {
		// Unlike startPayecoPlugin, this path does not test payInfo for emptiness before building
		// the dialog.
		String payInfo = parsePayInfo(result);

		webViewDialog = new WebViewDialog(TeQuanTypeChooseActivity.this,payInfo);
		webViewDialog.setOrderId(orderId);
		webViewDialog.setListener(webViewListener);
		try {
			// Skips showing a dialog on an activity that is finishing, and any exception thrown by
			// show() leads to dismissing the dialog.
			if(!isFinishing()) {
				webViewDialog.show();
				LogUtil.debug("TeQuanTypeChooseActivity","webViewDialog.show()");
			}
		} catch (Exception e) {
			if (webViewDialog != null) {
				webViewDialog.dismiss();
			}
		}
	}
	/**
	 * Maps the code to a fixed text and ignores the message argument; for example, notifyResult(1,
	 * "version is low") calls onPayResult(false, 1, "failed"), and a code such as 5 gives
	 * "unknow".
	 */
	public void notifyResult(int code, String message) {
		if (callback != null) {
			if (code == 0) {
				callback.onPayResult(true, code, "success");
			} else if (code == 1) {
				callback.onPayResult(false, code, "failed");
			} else if (code == 2) {
				callback.onPayResult(false, code, "cancel");
			} else {
				callback.onPayResult(false, code, "unknow");
			}
		}
	}
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		context = this;
		orderId = getIntent().getStringExtra("order_id");
		// Defaults to 0 when the extra is missing, which also turns off the minimum-fee filter in
		// loadChargeTypes.
		amount = getIntent().getDoubleExtra("amount", 0);
		appId = getIntent().getStringExtra("app_id");
		productName = getIntent().getStringExtra("product_name");
		privateData = getIntent().getStringExtra("private_data");
		currentSt = getIntent().getStringExtra("current_st");

		setContentView(ResourceUtil.getLayoutId(context, "com_lenovo_lsf_pay_activity_tequan_typechoose"));
		helper = new PayConfigPrefs(this);
		RelativeLayout relativeLayout = (RelativeLayout)findViewById(ResourceUtil.getViewId(context, "layout_cashier"));
		relativeLayout.setVisibility(View.VISIBLE);
		
		TextView goodsItemText = (TextView) findViewById(ResourceUtil.getViewId(context, "goods_item_name_and_account_text"));
		TextView priceText = (TextView) findViewById(ResourceUtil.getViewId(context, "need_price"));
		goodsItemText.setText(getResources().getString(ResourceUtil.getStringId(context, "com_lenovo_lsf_pay_product_label"))+productName);
		// Rounds after scaling because doubles are inexact: 9.99 * 100 is 998.9999…, and
		// Math.round turns it into 999.
		priceText.setText(getString(ResourceUtil.getStringId(context, "com_lenovo_lsf_pay_charge_tequan_pay_value"))+" \uffe5" + FeeFormatter.formatRmb(
				(int) Math.round(amount*100), ""));
		String st = SessionManager.getInstance().getSt();
		// Asks the request manager to refresh its app key with the session's current st before any
		// pay request is sent.
		PayRequestManager.getInstance().refreshAppKey(st);
		
		progressHandler = new ProgressDismissHandler(this);	

		AnalyticsLogger.init(this);
		AnalyticsLogger.logEvent("lenovoid_charge", "charge_type_ui_show");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 注册broadcast receiver for close tequan sdk
		if(closeSmsReceiver == null)
		{
			closeSmsReceiver = new TeQuanCloseSmsSdkReceiver(this, this);
			IntentFilter filter = new IntentFilter();
	        filter.addAction("close_sms_activity");
	        registerReceiver(closeSmsReceiver, filter);
		}	
		

		// The query starts only once. If the network is down, a dialog that cannot be cancelled is
		// shown instead, and a later onResume with the network up starts the query.
		if (DeviceUtil.isNetworkAvailable(this)) {
			if (queryTask == null) {
				queryTask = new GetPayTypesTask(this);			
				queryTask.execute();
			}
		} else {
			Drawable icon = getResources().getDrawable(ResourceUtil.getDrawableId(context, "com_lenovo_lsf_pay_network_error"));
			new AlertDialogBuilder(this)
					.setMessage(ResourceUtil.getStringId(context, "com_lenovo_lsf_pay_network_unconnent"))
					.setCancelable(false)
					.setIcon(icon)
					.setCanceledOnTouchOutside(false)
					.setOnConfirmListener(new NetworkErrorListener(this))
					.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters both receivers before super.onDestroy so none outlives the activity.
		if(closeSmsReceiver != null)
		{
			unregisterReceiver(closeSmsReceiver);
		}
		if (payecoReceiver != null) {
			unregisterReceiver(payecoReceiver);
		}
		
		super.onDestroy();
	}

	@Override
	public String getChargeTitle() {
		return getString(ResourceUtil.getStringId(context, "com_lenovo_lsf_pay_cashier_title"));
	}
	
	



	final void dismissProgressDialog() {
		// The field is cleared even when dismiss throws, so later calls do not try to dismiss the
		// same dialog again.
		try {
			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
				this.progressDialog = null;
			}
		} catch (Exception e) {
			progressDialog = null;
		}
	}

	

	/** 加载充值方式 */
	@SuppressWarnings("unchecked")
	private void loadChargeTypes(List items) {
		// Rebuilt from scratch on every call, so list positions always match the newest query
		// result.
		chargeItems = new ArrayList();

		for (@SuppressWarnings("rawtypes")
		Iterator iterator = items.iterator(); iterator.hasNext();) {
			PayChannel payChannel = (PayChannel) iterator.next();
			//金额低于该充值方式的最小金额时不显示该充值方式
			if((payChannel.getType()==7 ||payChannel.getType()==21) && (amount > 0) &&
					(amount < payChannel.getMinFee())){
				continue;
			}			
			
			@SuppressWarnings("rawtypes")
			HashMap hashMap = new HashMap();
			// Channels whose type has no icon (-1) are left out of the list entirely.
			int icon = getItemIcon(payChannel);

			if (icon != -1) {
                hashMap.put("ItemImage", icon);
                hashMap.put("ItemText", payChannel.getName());
                // Only ItemImage and ItemText are bound to views; "type" is kept so choosePayType
                // can find the channel from the tapped position.
                hashMap.put("type", payChannel.getType());
                hashMap.put("minifee", payChannel.getMinFee());
                hashMap.put("feerate", payChannel.getFeeRate());
				chargeItems.add(hashMap);				
			}
		}

		ListView chargeItemsListView = (ListView) findViewById(ResourceUtil.getViewId(context, "list_charge_type"));
		SimpleAdapter arrayAdapter = new SimpleAdapter(this, chargeItems,
				ResourceUtil.getLayoutId(context, "com_lenovo_lsf_pay_activity_list_typechoose_item"), 
				new String[]{"ItemImage", "ItemText"}, 
				new int[]{ResourceUtil.getViewId(context, "iv_otherlogin_item_ico"), 
							ResourceUtil.getViewId(context, "iv_otherlogin_item_text")});
		chargeItemsListView.setAdapter(arrayAdapter);
		chargeItemsListView.setOnItemClickListener(new TeQuanTypeClickListener(this));

	}

	private int getItemIcon(PayChannel payChannel) {
		// Supports only types 7, 8, 9 and 25; any other type returns -1 so the caller drops it.
		if (payChannel.getType() == 7) {
			return ResourceUtil.getDrawableId(context, "com_lenovo_lsf_pay_bankcard");
		} else if (payChannel.getType() == 8) {
			return ResourceUtil.getDrawableId(context, "com_lenovo_lsf_pay_zhifubao");
		} else if (payChannel.getType() == 9) {
			return ResourceUtil.getDrawableId(context, "com_lenovo_lsf_pay_caifutong");
		} else if (payChannel.getType() == 25) {
			return ResourceUtil.getDrawableId(context, "com_lenovo_lsf_pay_wechat");
		} else {
			return -1;
		}
	}

	/** 充值方式选择处理 */
	@SuppressWarnings("deprecation")
	private void choosePayType(int position) {
		// Taps past the end of the current list are ignored.
		if (position >= chargeItems.size())
			return;

		@SuppressWarnings("rawtypes")
		HashMap item = (HashMap) chargeItems.get(position);
		selectedType = (Integer) item.get("type");
		// Types 7, 9 and 25 share the single orderTask field, so whichever starts first blocks the
		// others; type 8 uses its own AlipayTask, and any other type does nothing.
		switch (selectedType) {
            case 7:
                if (orderTask == null) {
                    orderTask = new OrderFetchTask(this);
                    orderTask.execute();
                }
                break;
            case 8:
                if (alipayTask == null) {
                    alipayTask = new AlipayTask(this);
                    alipayTask.execute();
                }
                break;

            case 9:
                if (orderTask == null) {
                    orderTask = new OrderFetchTask(this);
                    orderTask.execute();
                }
                break;
            case 25:
                // An empty version string means the WeChat package is not installed, which is
                // reported as result code 1 together with a toast.
                String verStr = DeviceUtil.getAppVersion(this, "com.tencent.mm");
                if (TextUtils.isEmpty(verStr)) {
                    notifyResult(1,"not installed");
                    Toast.makeText(this, getResources().getString(ResourceUtil.getStringId(context, "com_lenovo_lsf_pay_weixin_needinstall_text")), Toast.LENGTH_SHORT).show();;
                } else {
                    int versionCompare = DeviceUtil.compareVersion(verStr, "6.0.2");
                    if (versionCompare >= 0) {// 微信版本不低于6.0.2
                        if (orderTask == null) {
                            orderTask = new OrderFetchTask(this);
                            orderTask.execute();
                        }
                    } else{
                        notifyResult(1,"version is low");
                        Toast.makeText(this, getResources().getString(ResourceUtil.getStringId(context, "com_lenovo_lsf_pay_weixin_version_low_text")), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
		}
	}
	


	final ProgressDialog showProgressDialog(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable) {
		// The dialog cannot be dismissed by the back key or by touching outside it; it is shown
		// and then returned to the caller.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
	
	/**
	 * 解析payInfo
	 */
	final String parsePayInfo(String body) {
		// Expects {"resCode":0,"data":{"payInfo":"…"}}. A non-zero resCode gives null. A missing
		// resCode or data object, or malformed JSON, throws JSONException and also gives null. A
		// missing payInfo gives "" through optString.
		String payInfo = null;
		try {
			JSONObject json = new JSONObject(body);
			int resCode = json.getInt("resCode");
			if (resCode == 0) {
				JSONObject data = json.getJSONObject("data");
				if (data != null) {
					payInfo = data.optString("payInfo");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payInfo;
	}
	
}
