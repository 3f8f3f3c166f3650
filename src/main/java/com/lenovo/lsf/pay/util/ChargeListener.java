package com.lenovo.lsf.pay.util;

/**
 * Answer of a confirm dialog shown by DialogUtil.
 */
public interface ChargeListener {
    void onStart();

    void onSuccess();

    void onFailure();
}
