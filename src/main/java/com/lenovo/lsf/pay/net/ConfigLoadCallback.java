package com.lenovo.lsf.pay.net;

/**
 * Hands the outcome of ConfigLoader's fetch to the screen's LoadListener.
 */
class ConfigLoadCallback implements ConfigCallback {
    final ConfigLoader owner;

    ConfigLoadCallback(ConfigLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onConfigLoaded(int resultCode, String userId, String token) {
        if (owner.callback != null) {
            owner.callback.onLoaded(resultCode, userId, token);
        }
    }
}
