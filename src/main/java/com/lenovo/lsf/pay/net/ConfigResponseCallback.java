/*
 * Receives the fetchCache reply for ConfigLoader, copies balance and user id into SessionStore,
 * and hands a code-0 ConfigResponse to applyConfig.
 */
package com.lenovo.lsf.pay.net;

import com.lenovo.lsf.pay.response2.BaseResponse;
import com.lenovo.lsf.pay.response2.ConfigResponse;
import com.lenovo.lsf.pay.session.SessionStore;

class ConfigResponseCallback implements ResponseCallback {
    final ConfigCallback callback;
    final ConfigLoader owner;

    ConfigResponseCallback(ConfigLoader owner, ConfigCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(BaseResponse response) {
        // Cleared before checking, so a failed reply leaves getCachedConfig returning null.
        ConfigLoader.cachedConfig = null;

        if (response != null && response.getResultCode() == 0) {
            ConfigResponse configResponse = (ConfigResponse) response;
            ConfigLoader.cachedConfig = configResponse;

            // A negative balance leaves the session balance unchanged.
            if (configResponse.getUserInfo().getBalance() >= 0) {
                SessionStore.getInstance().setBalance(configResponse.getUserInfo().getBalance());
            }
            SessionStore.getInstance().setUserId(configResponse.getUserInfo().getUserId());

            this.owner.applyConfig(configResponse, callback);
        } else {
            if (this.callback != null) {
                // Every failure, whatever its code, reaches the callback as -1 with a null user id
                // and token.
                this.callback.onConfigLoaded(-1, null, null);
            }
        }
    }
}
