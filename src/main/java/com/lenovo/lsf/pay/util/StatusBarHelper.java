package com.lenovo.lsf.pay.util;

import android.graphics.Color;
import android.os.Build;
import android.view.Window;

/**
 * Colours the translucent status bar of the pay screens: light screens get the dark bar.
 */
public class StatusBarHelper {
    private static final StatusBarHelper INSTANCE = new StatusBarHelper();

    public static StatusBarHelper getInstance() {
        return INSTANCE;
    }

    public void applyStatusBar(Window window, boolean light) {
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(light ? Color.WHITE : Color.BLACK);
        }
    }
}
