package com.lenovo.lsf.pay;

/**
 * The cashier's result for its caller: success, code (0 paid, 1 failed, 2 cancelled) and data.
 */
public interface PayCallback {
    void onPayResult(boolean success, int code, String data);
}
