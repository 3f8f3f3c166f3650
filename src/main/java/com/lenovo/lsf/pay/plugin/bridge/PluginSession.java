package com.lenovo.lsf.pay.plugin.bridge;

/**
 * The Alipay quick-pay charge in progress: its transaction and whether the game side started the
 * cashier (fromSdkSource 0, 1 or 2; -1 otherwise).
 */
public class PluginSession {
    private static final PluginSession INSTANCE = new PluginSession();
    private String aliQuickTransId;
    private int fromSdkSource = -1;

    public static PluginSession getInstance() {
        return INSTANCE;
    }

    public void start(String aliQuickTransId, int fromSdkSource) {
        this.aliQuickTransId = aliQuickTransId;
        this.fromSdkSource = fromSdkSource;
    }

    public String getAliQuickTransId() {
        return aliQuickTransId;
    }

    public int getFromSdkSource() {
        return fromSdkSource;
    }
}
