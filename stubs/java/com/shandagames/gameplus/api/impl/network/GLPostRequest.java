/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): a form POST to the game
 * server, run by GLRequestExecutor. onSuccess gets the reply when its code is "0", onFailure otherwise:
 * the map holds "code", "message" and "data" (a JSON text) as the server sent them, and is empty when
 * the request itself failed.
 */
package com.shandagames.gameplus.api.impl.network;

import java.util.Map;

public abstract class GLPostRequest {
	final String url;
	final String body;
	final String sign;

	public GLPostRequest(String url, String body, String sign) {
		this.url = url;
		this.body = body;
		this.sign = sign;
	}

	protected abstract void onSuccess(Map<?, ?> map);

	protected abstract void onFailure(Map<?, ?> map);
}
