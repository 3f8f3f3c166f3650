/*
 * Performs blocking HTTP GET and form POST requests and returns the reply body as UTF-8 text. It
 * returns null for any status other than 200, an I/O error or a runtime error. Both public entry
 * points share request, which writes a body only when one is given and disconnects at the end in
 * every case.
 */
package com.lenovo.lsf.common;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HTTP requests: the answer's text on HTTP 200, else null.
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";
    /**
     * Thirty seconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 30 * 1000;

    private HttpUtil() {
    }

    public static String httpGet(Context context, String url) {
        // A null body leaves the connection's default method, GET.
        return request(url, null, null);
    }

    /**
     * Posts body as a form; headers may be null.
     */
    public static String httpPost(Context context, String url, String body, Map<String, String> headers) {
        return request(url, body, headers);
    }

    private static String request(String url, String body, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Caller headers are set first, so for a POST a caller's Content-Type is replaced by
            // the form type.
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            // Any non-null body, even an empty string, turns the request into a POST.
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Any other status, other 2xx codes included, yields null without reading the reply.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d(TAG, url + " : " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            String result = getHttpResult(in);
            in.close();
            return result;
        } catch (IOException e) {
            Log.e(TAG, url + " : " + e);
            return null;
        } catch (RuntimeException e) {
            Log.e(TAG, url + " : " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the whole stream as UTF-8 text.
     */
    public static String getHttpResult(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop ends when read returns -1 at end of stream. All chunks are collected before
        // decoding, so a multi-byte character split across two 4096-byte reads still decodes
        // correctly.
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), "UTF-8");
    }
}
