package com.lenovo.lsf.pay.net;

/**
 * HTTP methods the pay requests use.
 */
public enum HttpMethod {
    GET, POST
}
