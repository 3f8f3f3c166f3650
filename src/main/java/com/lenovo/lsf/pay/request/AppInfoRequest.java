/*
 * Builds an app-info request body from the inherited auth name and an app ID, each left out when
 * empty, and always marks it with the "isNewSdkFlag" flag.
 */
package com.lenovo.lsf.pay.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoRequest extends BaseRequest {
	private String appId;

	public AppInfoRequest() {

	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public JSONObject toJsonObject() {
		try {
			JSONObject json = new JSONObject();
			if (!TextUtils.isEmpty(authName)) {
				json.put("authName", authName);
			}

			if (!TextUtils.isEmpty(appId)) {
				json.put("appID", appId);
			}
			// The flag goes out as the string "true", not as a JSON boolean.
			json.put("isNewSdkFlag", "true");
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
