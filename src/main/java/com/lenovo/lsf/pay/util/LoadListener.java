package com.lenovo.lsf.pay.util;

/**
 * Told when ConfigLoader has loaded the pay configuration: resultCode 0 on success, -1 otherwise.
 */
public interface LoadListener {
    void onLoaded(int resultCode, String userId, String token);
}
