/*
 * Shared base for the request classes: it captures the service's current session key at
 * construction and turns a subclass's toJsonObject result into the request string by nesting it
 * under a "body" key of an envelope object.
 */
package com.lenovo.lsf.pay.request;

import com.lenovo.pay.service.PayServiceManager;

import java.io.Serializable;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest implements Request, Serializable {
	protected String authName;
	protected String sessionKey;
	/**
	 * Envelope reused across calls to toRequestString; each call replaces its "body" entry, so
	 * repeated calls on unchanged fields give the same string.
	 */
	protected JSONObject body;

	public String getSessionKey() {
		return this.sessionKey;
	}

	public BaseRequest() {
		this.body = new JSONObject();
		this.sessionKey = PayServiceManager.getInstance().sessionKey;
	}

	// The argument is ignored; the key is always read again from the service.
	public void setSessionKey(String key) {
		this.sessionKey = PayServiceManager.getInstance().sessionKey;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	public String toRequestString() {
		try {
			JSONObject jsonObj = toJsonObject();
			if (jsonObj != null) {
				this.body.put("body", jsonObj);
			}
			return this.body.toString();
		} catch (JSONException e) {
			throw rethrowUnchecked(e);
		}
	}

	/**
	 * Subclasses without signing parameters inherit this null result.
	 */
	public TreeMap getSignParams() {
		return null;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
