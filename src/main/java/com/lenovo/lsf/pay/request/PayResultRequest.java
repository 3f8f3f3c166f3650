/*
 * Builds the body that reports a payment result: a transaction ID and a result string, both
 * written unconditionally, so org.json leaves out whichever is still null.
 */
package com.lenovo.lsf.pay.request;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultRequest extends BaseRequest {
	private String transId;
	private String payResult;

	@Override
	public JSONObject toJsonObject() {
		try {
			JSONObject json = new JSONObject();
			json.put("transID", this.transId);
			json.put("payResult", this.payResult);
			return json;
		} catch (JSONException e) {
			// The helper throws e itself; this throw just ends the block.
			throw rethrowUnchecked(e);
		}
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public void setPayResult(String payResult) {
		this.payResult = payResult;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
