package com.lenovo.lsf.pay.net;

/**
 * Told the outcome of a configuration fetch.
 */
public interface ConfigCallback {
    void onConfigLoaded(int resultCode, String userId, String token);
}
