package com.lenovo.lsf.pay.plugin.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.Window;
import android.webkit.WebView;

import com.lenovo.lsf.pay.util.LogUtil;

/**
 * A web payment page (Tenpay) in a dialog: it opens the order's page address. The page ends on an
 * address with the parameter pay_result, "0" paid and anything else failed; closing the dialog
 * before that cancels. The listener hears the outcome once.
 */
public class WebViewDialog extends Dialog implements DialogInterface.OnCancelListener {
    private final WebView webView;
    private final String payInfo;
    private String orderId;
    private WebViewListener listener;
    private boolean reported;

    public WebViewDialog(Activity activity, String payInfo) {
        super(activity);
        this.payInfo = payInfo;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PayPageClient(this));
        setContentView(webView);
        setOnCancelListener(this);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        webView.loadUrl(payInfo);
    }

    /** True when the address ends the payment; the outcome has then been reported. */
    boolean onPageAddress(String url) {
        String result = url == null ? null : Uri.parse(url).getQueryParameter("pay_result");
        if (result == null) {
            return false;
        }
        report("0".equals(result) ? 0 : 1);
        dismiss();
        return true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        report(2);
    }

    private void report(int code) {
        LogUtil.info("WebViewDialog", "order " + orderId + " result " + code);
        if (!reported && listener != null) {
            reported = true;
            listener.onResult(code);
        }
    }
}
