/*
 * Builds the body of a version request: the auth name when non-empty and the version number, which
 * starts at 1.
 */
package com.lenovo.lsf.pay.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionRequest extends BaseRequest {
	public static int defaultVersion = 1;
	/**
	 * Hides BaseRequest.authName; the overridden setter writes here and toJsonObject reads here.
	 */
	private String authName;
	public int version = 1;

	@Override
	public void setAuthName(String authName) {
		this.authName = authName;
	}

	public void setVersion(int version) {
		this.version = version;

	}

	@Override
	public JSONObject toJsonObject() {
		try {
			JSONObject json = new JSONObject();
			if (!TextUtils.isEmpty(authName)) {
				json.put("authName", authName);
			}

			json.put("version", version);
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
