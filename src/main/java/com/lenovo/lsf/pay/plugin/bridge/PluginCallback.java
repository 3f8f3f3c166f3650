package com.lenovo.lsf.pay.plugin.bridge;

import android.content.Intent;

/**
 * A cashier screen that takes the Intent a payment plug-in returns with (the Alipay quick-pay
 * return address).
 */
public interface PluginCallback {
    void onIntent(Intent intent);
}
