/*
 * Carries the fields of an order request. toJsonObject sends six of them as the body and
 * getSignParams puts the same six into a key-sorted map for signing. toString reports a different
 * set that includes merchantOrderId, tradeNo and the user fields.
 */
package com.lenovo.lsf.pay.request;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRequest extends BaseRequest {
	private String merchantOrderId;
	private String tradeNo;
	private String userId;
	private String userName;
	private String timestamp;
	private String returnUrl;
	private String appId;
	private String outTradeNo;
	/**
	 * This String hides the inherited body JSONObject inside this class; toRequestString still
	 * fills its own envelope, so the result looks like {"body":{"body":"...","outTradeNo":...}}.
	 */
	private String body;
	private String transId;

	public OrderRequest() {
		this.merchantOrderId = null;
		this.tradeNo = null;
		this.timestamp = null;
		this.returnUrl = null;
		this.userId = null;
		this.userName = null;
		this.appId = null;
		this.outTradeNo = null;
		this.body = null;
		this.transId = null;
	}

	@Override
	public JSONObject toJsonObject() {
		try {
			JSONObject json = new JSONObject();
			// No field is checked for emptiness; under Android's org.json a null value leaves the
			// key out, so unset fields do not appear.
			json.put("outTradeNo", this.outTradeNo);
			json.put("body", this.body);
			json.put("transID", this.transId);
			json.put("timestamp", this.timestamp);
			json.put("returnUrl", this.returnUrl);
			// The key is lowercase "appid" here, unlike the "appID" used by the other request
			// bodies.
			json.put("appid", this.appId);
			return json;
		} catch (JSONException e) {
			throw rethrowUnchecked(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("merchantId:\"").append(this.appId).append("\"");
		result.append(",merchantOrderId:\"").append(this.merchantOrderId)
				.append("\"");
		result.append(",tradeNo:\"").append(this.tradeNo).append("\"");
		result.append(",userName:\"").append(this.userName).append("\"");
		result.append(",userId:\"").append(this.userId).append("\"");
		result.append(",timestamp:").append(this.timestamp);
		return result.toString();
	}

	public void setAppId(String merchantID) {
		this.appId = merchantID;
	}

	public String getAppId() {
		return this.appId;
	}

	@Override
	public TreeMap getSignParams() {
		// Entries sort as appid, body, outTradeNo, returnUrl, timestamp, transID.
		TreeMap params = new TreeMap();
		params.put("outTradeNo", this.outTradeNo);
		params.put("body", this.body);
		params.put("appid", this.appId);
		params.put("transID", this.transId);
		params.put("timestamp", this.timestamp);
		params.put("returnUrl", this.returnUrl);
		return params;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getTransId() {
		return this.transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setBody(String body) {
		this.body = body;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
