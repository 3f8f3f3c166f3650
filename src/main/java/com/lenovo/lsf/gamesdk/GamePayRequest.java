package com.lenovo.lsf.gamesdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a payment (notifyurl, appid, waresid, exorderno, price) handed to the billing
 * library.
 */
public class GamePayRequest {
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public void addParam(String key, Object value) {
		params.put(key, value);
	}

	public Object getParam(String key) {
		return params.get(key);
	}
}
