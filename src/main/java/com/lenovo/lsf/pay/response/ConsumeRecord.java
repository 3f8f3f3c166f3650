/*
 * Holds one consumption record parsed from JSON and formats its amount for display, either plain
 * or with a leading minus sign for a deduction.
 */
package com.lenovo.lsf.pay.response;

import com.lenovo.lsf.pay.util.NumberUtil;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeRecord implements Serializable {
	private int amount;
	private String code;
	private String orderId;
	private String createDate;
	public ConsumeRecord() {

	}

	/**
	 * Same scaling as the charge record: amount / 10 with one decimal, so 30 gives "3.0" before
	 * NumberUtil.formatNumber and the "V币" suffix.
	 */
	private String formatAmount(int amount) {
		return NumberUtil
				.formatNumber(String.format(Locale.getDefault(), "%1.1f", (double) amount / 10)) + "V币";
	}

	public String getDeductionText() {
		return "-" + formatAmount(amount);
	}

	public String getAmountText() {
		return formatAmount(amount);
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getCode() {
		return code;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * Overwrites only fields whose keys are present and non-null; a null argument throws
	 * JSONException through the unchecked rethrow.
	 */
	public ConsumeRecord fromJson(JSONObject json) {
		try {
			if (json == null) {
				throw new JSONException("JSONObject is null");
			}
			if (!json.isNull("amount"))
				this.amount = json.getInt("amount");
			if (!json.isNull("code"))
				this.code = json.getString("code");
			if (!json.isNull("orderId"))
				this.orderId = json.getString("orderId");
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
