package com.lenovo.lsf.pay.plugin.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Follows the payment page's addresses; the one that ends the payment goes to the dialog.
 */
class PayPageClient extends WebViewClient {
    final WebViewDialog dialog;

    PayPageClient(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return dialog.onPageAddress(url);
    }
}
