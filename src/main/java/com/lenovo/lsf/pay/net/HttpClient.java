/*
 * Sends one blocking request to the pay server and returns its status and body text. request turns
 * the name/value pairs into a URL-encoded form and passes it to send with baseUrl + path. send
 * opens the connection, applies the headers, writes the body only for POST, and reads the whole
 * reply as UTF-8. Any failure, from encoding to reading, surfaces as an HttpException, and the
 * connection is disconnected whether the call succeeds or not.
 */
package com.lenovo.lsf.pay.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Blocking HTTP calls to the pay server; run them off the UI thread.
 */
public class HttpClient {

    /** Sends pairs {name0, value0, name1, value1, ...} as a form to baseUrl + path. */
    public static HttpResponse request(Context context, HttpMethod method, String baseUrl, String path,
            String[] nameValuePairs, Map headers) throws HttpException {
        StringBuilder form = new StringBuilder();
        try {
            // Steps through the array two at a time while a value index exists, so a trailing
            // unpaired name is dropped: {"a","1","b"} gives "a=1". A null value gives "a=".
            for (int i = 0; i + 1 < nameValuePairs.length; i += 2) {
                form.append(i > 0 ? "&" : "").append(URLEncoder.encode(nameValuePairs[i], "UTF-8")).append('=')
                        .append(nameValuePairs[i + 1] == null ? "" : URLEncoder.encode(nameValuePairs[i + 1], "UTF-8"));
            }
        } catch (Exception e) {
            throw new HttpException(e);
        }
        return send(baseUrl + path, method, form.toString(), headers);
    }

    static HttpResponse send(String url, HttpMethod method, String body, Map headers) throws HttpException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(method.name());
            if (headers != null) {
                Iterator it = headers.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry header = (Map.Entry) it.next();
                    conn.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
            }
            if (method == HttpMethod.POST) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            // Replies of 400 and above carry their text on the error stream, which can be null;
            // the loop then reads nothing and the body is empty.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                text.write(buf, 0, n);
            }
            return new HttpResponse(status, new String(text.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            throw new HttpException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
