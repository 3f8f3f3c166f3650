/*
 * Builds the JSON body for a request carrying an app ID and an auth name, adding each only when
 * non-empty; BaseRequest.toRequestString nests the result under "body".
 */
package com.lenovo.lsf.pay.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppIdRequest extends BaseRequest {
	private String appId;
	/**
	 * Hides BaseRequest.authName; the overridden setter and toJsonObject both use this copy, so
	 * the inherited field stays unset.
	 */
	private String authName;

	@Override
	public void setAuthName(String authName) {
		this.authName = authName;
	}

	public void setAppId(String appId) {
		this.appId = appId;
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
			return json;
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
