/*
 * Holds the fields of a payment that may carry card details: device identifiers, pay type,
 * amounts, card data and an order description. toJsonObject always writes the device and amount
 * fields and adds the app ID, auth name, stSign, description and card fields only when non-empty,
 * ending with a fixed rsaVer of "1.0". toString prints only the device and fee fields, leaving
 * card data out.
 */
package com.lenovo.lsf.pay.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequest extends BaseRequest {

	private String appId;
	private String cardId;
	private String cardPwd;
	private String cardType;
	private String orderDesc;
	private String returnUrl;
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
	private int payType;
	private int denomination;
	private int fee;
	private int feeId;

	public void setStSign(String stSign) {
		this.stSign = stSign;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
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

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setCardPwd(String cardPwd) {
		this.cardPwd = cardPwd;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * Reassigns Java defaults; the declared initial values of the device fields are kept.
	 */
	public PayRequest() {
		this.appId = null;
		this.cardId = null;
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

			// These have no empty check, so defaults go out unchanged and a null set through a
			// setter drops the key under org.json.
			json.put("terminalID", terminalId);
			json.put("oSType", osType);
			json.put("imei", imei);
			json.put("imsi", imsi);
			json.put("macId", macId);
			json.put("payType", payType);
			json.put("denomination", denomination);
			json.put("fee", fee);
			json.put("feeID", feeId);
			if (!TextUtils.isEmpty(orderDesc)) {
				json.put("orderDesc", orderDesc);
			}
			// Card type, number and password are each included only when set, so a request with no
			// card details sends none of these keys.
			if (!TextUtils.isEmpty(cardType)) {
				json.put("cardType", cardType);
			}
			if (!TextUtils.isEmpty(cardId)) {
				json.put("cardID", cardId);
			}
			if (!TextUtils.isEmpty(cardPwd)) {
				json.put("cardPwd", cardPwd);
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
		// Leaves out appId, authName, stSign and the card fields, so only device and amount data
		// reach the output.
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

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
