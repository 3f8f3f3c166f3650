/*
 * Holds one fee option (ID, name, tip, type and price) read from a JSON object by fromJson, which
 * fills this instance and returns it.
 */
package com.lenovo.lsf.pay.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FeeItem implements Serializable {
	private int feeId;
	private String feeName;
	private String feeTip;
	private int feeType;
	private int price;

	public FeeItem() {

	}

	public FeeItem fromJson(JSONObject json) {
		try {
			// A null object becomes a JSONException and is rethrown unchecked, like any getInt or
			// getString failure.
			if (json == null) {
				throw new JSONException("JSONObject is null");
			}
			// The JSON key is "feeID" with a capital D, while the field is feeId.
			if (!json.isNull("feeID"))
				this.feeId = json.getInt("feeID");
			if (!json.isNull("feeName"))
				this.feeName = json.getString("feeName");
			if (!json.isNull("feeTip"))
				this.feeTip = json.getString("feeTip");
			if (!json.isNull("feeType"))
				this.feeType = json.getInt("feeType");
			if (!json.isNull("price"))
				this.price = json.getInt("price");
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
