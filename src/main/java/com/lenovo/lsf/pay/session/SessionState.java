package com.lenovo.lsf.pay.session;

/**
 * Whether the pay configuration has been loaded in this process.
 */
public class SessionState {
    private static final SessionState INSTANCE = new SessionState();
    private boolean configLoaded;

    public static SessionState getInstance() {
        return INSTANCE;
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    public void setConfigLoaded(boolean configLoaded) {
        this.configLoaded = configLoaded;
    }
}
