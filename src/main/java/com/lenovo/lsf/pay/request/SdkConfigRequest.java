/*
 * Builds the body for fetching SDK configuration: the app ID and auth name when non-empty, both
 * config versions always, the fixed "isNewSdkFlag" flag, and cashierVer only when set.
 */
package com.lenovo.lsf.pay.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigRequest extends BaseRequest {
	private String appId;
	private String configVer;
	private String appConfigVer;
	private String cashierVer;
	public void setConfigVer(String configVer) {
		this.configVer = configVer;
	}

	public void setAppConfigVer(String appConfigVer) {
		this.appConfigVer = appConfigVer;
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

			// No empty check here, so an empty string is sent as is while a null leaves the key
			// out.
			json.put("configVer", configVer);
			json.put("appConfigVer", appConfigVer);
			// Sent as the string "true".
			json.put("isNewSdkFlag", "true");
			if (!TextUtils.isEmpty(cashierVer)) {
				json.put("cashierVer", cashierVer);
			}
			return json;
		} catch (JSONException e) {
			throw rethrowUnchecked(e);
		}
	}

	public void setCashierVer(String cashierVer) {
		this.cashierVer = cashierVer;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
