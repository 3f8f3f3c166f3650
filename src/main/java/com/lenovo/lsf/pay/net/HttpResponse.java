package com.lenovo.lsf.pay.net;

/**
 * Status and body text of a pay-server reply.
 */
public class HttpResponse {
    public final int statusCode;
    private final String body;

    HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public String body() {
        return body;
    }
}
