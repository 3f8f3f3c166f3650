/*
 * Turns the Yilian plug-in's result broadcast into the privilege cashier's outcome. The first
 * broadcast with the Yilian action unregisters the activity's receiver and parses the JSON reply
 * in the "upPay.Rsp" extra. A respCode of "0000" reports success and closes the screen, and "W101"
 * reports a cancel. Any other code reports a failure with its description.
 */
package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lenovo.lsf.pay.analytics.AnalyticsLogger;
import com.lenovo.lsf.pay.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayecoBroadcastReceiver extends BroadcastReceiver {
	private String orderId;
	final TeQuanTypeChooseActivity activity;

	public PayecoBroadcastReceiver(TeQuanTypeChooseActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The order id appears only in the failure analytics events, so set it before the broadcast
	 * arrives.
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.lenovo.pay.plugin.yilian.broadcast".equals(intent.getAction())) {
			// Unregistering at the first matching broadcast handles each result once. Clearing the
			// field stops a second unregister.
			if(activity.payecoReceiver != null) {
				activity.unregisterReceiver(activity.payecoReceiver);
		        activity.payecoReceiver = null;
			} 
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String  upPayRsp = bundle.getString("upPay.Rsp");
				JSONObject jsonRsp;
				try {
					jsonRsp = new JSONObject(upPayRsp);
					// A reply without respCode is dropped silently: no result, no toast.
					if (jsonRsp.has("respCode")) {
						String respCode = jsonRsp.getString("respCode");
						if ("0000".equals(respCode)) {
							activity.notifyResult(0,"pay success");
							activity.setResult(Activity.RESULT_OK);
							activity.finish();
						} else if ("W101".equals(respCode)) {
							activity.notifyResult(2,"pay cancel");
							AnalyticsLogger.logEvent("recharge_cup_back", activity.appId);
							Toast.makeText(activity, ResourceUtil.getStringId(activity.context, "com_lenovo_lsf_pay_canceled"), Toast.LENGTH_SHORT).show();
						} else {
							// The description is empty when the reply has none.
							String respDesc = "";
							if (jsonRsp.has("respDesc")) {
								respDesc = jsonRsp.getString("respDesc");
							}
							activity.notifyResult(1,respDesc);
							AnalyticsLogger.logEvent("recharge_click_recharge", "0", "cup", orderId, respCode, activity.appId);
							AnalyticsLogger.logEvent("lenovoid_charge", "yilian_charge_error", orderId, respCode, respDesc);
							Toast.makeText(activity, ResourceUtil.getStringId(activity.context, "com_lenovo_lsf_pay_failed"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					// Malformed JSON only prints the trace, and the user sees no message.
					e.printStackTrace();
				}

			} else {
				Toast.makeText(activity, ResourceUtil.getStringId(activity.context, "com_lenovo_lsf_pay_failed"), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
