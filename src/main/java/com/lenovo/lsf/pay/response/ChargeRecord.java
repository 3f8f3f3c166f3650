/*
 * Holds one charge record parsed from a server JSON object and turns it into display values.
 * fromJson fills the fields in place and returns this. formatAmount divides an amount by ten into
 * a one-decimal string with the "V币" suffix. The payType code picks both a localized channel name
 * and an icon through ResourceUtil lookups by resource name.
 */
package com.lenovo.lsf.pay.response;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.pay.util.NumberUtil;
import com.lenovo.lsf.pay.util.ResourceUtil;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeRecord implements Serializable {
	/*交易状态*/
	private int chargeStatus;
	private String orderId;
	private int rmbAmount;
	private int successAmount;
	private int payType;
	private String payName;
	private String chargeFromName;
	private String createDate;
	public ChargeRecord() {

	}

	/**
	 * Divides by 10 and formats with one decimal in the default locale, then passes the text to
	 * NumberUtil.formatNumber; for example 125 gives "12.5" before formatting, or "12,5" in
	 * locales with a decimal comma.
	 */
	public String formatAmount(int amount) {
		return NumberUtil
				.formatNumber(String.format(Locale.getDefault(), "%1.1f", (double) amount / 10)) + "V币";
	}

	/**
	 * A non-empty payName from the server wins; otherwise payType picks a string resource, and
	 * codes without a case give an empty string.
	 */
	public String getPayDisplayName(Context context) {
		if (!TextUtils.isEmpty(payName)) {
			return payName;
		} else {
			switch (payType) {
			case 1:
			case 8:
				return context.getResources().getString(
						ResourceUtil.getStringId(context,
								"com_lenovo_lsf_pay_goods_zhifubao_text"));
			case 2:
			case 9:
				return context.getResources().getString(
						ResourceUtil.getStringId(context,
								"com_lenovo_lsf_pay_goods_caifutong_text"));
			case 3:
			case 4:
			case 7:
			case 12:
			case 13:
			// Code 21 shows the bank card name here although getPayIconId gives it its own icon;
			// 16, 24 and 25 have icons but fall to the empty default here.
			case 21:
				return context.getResources().getString(
						ResourceUtil.getStringId(context,
								"com_lenovo_lsf_pay_traderecord_bankcard_text"));
			case 5:
			case 10:
				return context.getResources().getString(
						ResourceUtil.getStringId(context,
								"com_lenovo_lsf_pay_goods_chargecard_text"));
			case 6:
			case 27:
				return context.getResources().getString(
						ResourceUtil.getStringId(context,
								"com_lenovo_lsf_pay_goods_gamecard_text"));
			default:
				return "";
			}
		}

	}

	/**
	 * Ignores payName and always returns a drawable ID, using the generic other icon for codes
	 * without a case.
	 */
	public int getPayIconId(Context context) {
		switch (payType) {
		case 1:
		case 8:
			return ResourceUtil.getDrawableId(context, "com_lenovo_lsf_pay_zhifubao");
		case 2:
		case 9:
			return ResourceUtil.getDrawableId(context, "com_lenovo_lsf_pay_caifutong");
		case 3:
		case 4:
		case 7:
		case 12:
		case 13:
		case 16:
			return ResourceUtil.getDrawableId(context, "com_lenovo_lsf_pay_bankcard");
		case 5:
		case 10:
			return ResourceUtil.getDrawableId(context, "com_lenovo_lsf_pay_chargecard");
		case 6:
		case 27:
			return ResourceUtil.getDrawableId(context, "com_lenovo_lsf_pay_gamecard");
		case 21:
			return ResourceUtil.getDrawableId(context, "com_lenovo_lsf_pay_unionpayicon");
		case 24:
			return ResourceUtil.getDrawableId(context, "com_lenovo_lsf_pay_chargesms");
		case 25:
		  return ResourceUtil.getDrawableId(context, "com_lenovo_lsf_pay_wechat");
		default:
			return ResourceUtil.getDrawableId(context, "com_lenovo_lsf_pay_other");
		}
	}

	public String getSuccessAmountText() {
		return "+" + formatAmount(successAmount);
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * Only keys that are present and not JSON null overwrite fields, so earlier values survive
	 * missing keys; a null argument, or a value getInt or getString cannot convert, throws
	 * JSONException unchecked and leaves fields read before the failure already changed.
	 */
	public ChargeRecord fromJson(JSONObject json) {
		try {
			if (json == null) {
				throw new JSONException("JSONObject is null");
			}
			if (!json.isNull("chargeStatus"))
				this.chargeStatus = json.getInt("chargeStatus");
			if (!json.isNull("orderId"))
				this.orderId = json.getString("orderId");
			if (!json.isNull("rmbAmount"))
				this.rmbAmount = json.getInt("rmbAmount");
			if (!json.isNull("successAmount"))
				this.successAmount = json.getInt("successAmount");
			if (!json.isNull("payType")) {
				this.payType = json.getInt("payType");
			}
			if (!json.isNull("payName"))
				this.payName = json.getString("payName");
			if (!json.isNull("chargeFromName"))
				this.chargeFromName = json.getString("chargeFromName");
			if (!json.isNull("createDate"))
				this.createDate = json.getString("createDate");
			return this;
		} catch (JSONException e) {
			throw rethrowUnchecked(e);
		}

	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
