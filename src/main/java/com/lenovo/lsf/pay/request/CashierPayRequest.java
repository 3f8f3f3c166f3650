/*
 * Holds the fields of a cashier payment: device identifiers, pay type, amounts, order references
 * and return URLs. toJsonObject turns them into the request body, always writing the device and
 * amount fields and adding optional text fields only when non-empty. getSignParams collects a
 * different set of values into a key-sorted map for signing. toString prints only the device and
 * fee fields.
 */
package com.lenovo.lsf.pay.request;

import android.text.TextUtils;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierPayRequest extends BaseRequest {
	private String appId;
	private String orderDesc;
	private String stSign;
	/**
	 * The device identifiers start as a run of zeros or an empty string and are sent unchanged
	 * when no setter replaces them.
	 */
	private String terminalId = "000000000000000";
	private String osType = "";
	private String imei = "000000000000000";
	private String imsi = "000000000000000";
	private String macId = "";
	private String alipayReturnUrl;
	private int payType;
	private int denomination;
	private int fee;
	private int feeId;
	/**
	 * Starts empty, so cpOrderID stays out of the body until a non-empty value is set.
	 */
	private String cpOrderId = "";
	private String returnUrl;
	private String appType;
	private int freeSecret;
	private int firstContractPay;
	private int requestType;
	private String tradeNo;
	private int payChannel;
	private String timestamp;
	private String inputCharset;

	public void setStSign(String stSign) {
		this.stSign = stSign;
	}

	public void setFreeSecret(int freeSecret) {
		this.freeSecret = freeSecret;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setAlipayReturnUrl(String alipayReturnUrl) {
		this.alipayReturnUrl = alipayReturnUrl;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setMacId(String macId) {
		this.macId = macId;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getDenomination() {
		return this.denomination;
	}

	public void setDenomination(int denomination) {
		this.denomination = denomination;
	}

	public int getFee() {
		return this.fee;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public void setOrderDesc(String orderDesc) {
		this.orderDesc = orderDesc;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	/**
	 * These assignments repeat the Java defaults; cpOrderId, terminalId and the other initialized
	 * fields keep their declared values.
	 */
	public CashierPayRequest() {
		this.appId = null;
		this.returnUrl = null;
		this.payType = 0;
		this.denomination = 0;
		this.fee = 0;
	}

	@Override
	public JSONObject toJsonObject() {
		try {
			JSONObject json = new JSONObject();
			if (!TextUtils.isEmpty(appId)) {
				json.put("appID", appId);
			}

			if (!TextUtils.isEmpty(authName)) {
				json.put("authName", authName);
			}

			if (!TextUtils.isEmpty(stSign)) {
				json.put("stSign", stSign);
			}

			// Unlike the checked text fields these are written on every call; under Android's
			// org.json a null put leaves the key out, so a null passed to a setter drops that key.
			json.put("terminalID", terminalId);
			json.put("oSType", osType);
			json.put("imei", imei);
			json.put("imsi", imsi);
			json.put("macId", macId);
			json.put("payType", payType);
			json.put("denomination", denomination);
			json.put("fee", fee);
			json.put("feeID", feeId);
			json.put("freeSecret", freeSecret);

			json.put("firstContractPay", firstContractPay);
			if (!TextUtils.isEmpty(alipayReturnUrl)) {
				json.put("alipayReturnUrl", alipayReturnUrl);
			}
			if (!TextUtils.isEmpty(orderDesc)) {
				json.put("orderDesc", orderDesc);
			}

			if (!TextUtils.isEmpty(cpOrderId)) {
				json.put("cpOrderID", cpOrderId);
			}
			if (!TextUtils.isEmpty(appType)) {
				json.put("appType", appType);

			}
			json.put("rsaVer", "1.0");
			return json;
		} catch (JSONException e) {
			// rethrowUnchecked throws e itself; the outer throw only lets the catch block end
			// without a return.
			throw rethrowUnchecked(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("terminalID:\"").append(terminalId).append("\"");
		result.append(",oSType:\"").append(osType).append("\"");
		result.append(",imei:\"").append(imei).append("\"");
		result.append(",imsi:\"").append(imsi).append("\"");
		result.append(",macId:\"").append(macId).append("\"");
		result.append(",payType:").append(payType);
		result.append(",feeID:").append(feeId);
		result.append(",fee:").append(fee);
		return result.toString();
	}

	@Override
	public TreeMap getSignParams() {
		// TreeMap sorts by natural string order, so entries iterate as _input_charset, merchantId,
		// merchantOrderId, payType, requestType, returnUrl, timestamp, tradeNo.
		TreeMap params = new TreeMap();
		// appId and cpOrderId appear here under the key names merchantId and merchantOrderId.
		params.put("merchantId", this.appId);
		params.put("merchantOrderId", this.cpOrderId);
		params.put("tradeNo", this.tradeNo);
		// This entry comes from payChannel, not from the payType field written by toJsonObject;
		// both ints are turned into strings.
		params.put("payType", String.valueOf(this.payChannel));
		params.put("timestamp", this.timestamp);
		params.put("_input_charset", this.inputCharset);
		params.put("requestType", String.valueOf(this.requestType));
		params.put("returnUrl", this.returnUrl);
		return params;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
