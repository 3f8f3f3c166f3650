package com.lenovo.lsf.pay.plugin.web;

/**
 * Hears how a web payment page ended: 0 paid, 1 failed, 2 cancelled.
 */
public interface WebViewListener {
    void onResult(int code);
}
