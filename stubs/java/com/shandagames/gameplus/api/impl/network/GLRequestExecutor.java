/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): posts a GLPostRequest over
 * HTTP off the UI thread (the sign and Config.DEVICE_ID go in the "sign" and "deviceid" headers), reads
 * the JSON reply {"code", "message", "data"} and hands it to the request on the main thread.
 */
package com.shandagames.gameplus.api.impl.network;

import android.os.Handler;
import android.os.Looper;

import com.shandagames.gameplus.config.Config;
import com.shandagames.gameplus.log.LogDebugger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GLRequestExecutor {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();

	private GLRequestExecutor() {
	}

	public static void doAsync(final GLPostRequest request) {
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Map<String, String> reply = post(request);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if ("0".equals(reply.get("code"))) {
							request.onSuccess(reply);
						} else {
							request.onFailure(reply);
						}
					}
				});
			}
		});
	}

	private static Map<String, String> post(GLPostRequest request) {
		Map<String, String> reply = new HashMap<String, String>();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("sign", request.sign);
			if (Config.DEVICE_ID != null) {
				conn.setRequestProperty("deviceid", Config.DEVICE_ID);
			}
			OutputStream out = conn.getOutputStream();
			out.write(request.body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogDebugger.println("GLRequestExecutor " + request.url + " -> HTTP " + conn.getResponseCode());
				return reply;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				bytes.write(buf, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(bytes.toString("UTF-8"));
			reply.put("code", json.optString("code"));
			if (json.has("message")) {
				reply.put("message", json.getString("message"));
			}
			if (json.has("data")) {
				reply.put("data", json.get("data").toString());
			}
		} catch (Exception e) {
			LogDebugger.println("GLRequestExecutor " + request.url + " -> " + e);
			reply.clear();
		}
		return reply;
	}
}
