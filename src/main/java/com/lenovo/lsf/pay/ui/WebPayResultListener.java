package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.widget.Toast;

import com.lenovo.lsf.pay.plugin.web.WebViewListener;
import com.lenovo.lsf.pay.util.ResourceUtil;

/**
 * Takes the outcome of the Tenpay web page for the privilege cashier: paid closes the screen with
 * RESULT_OK, failed or cancelled is told to the caller and shown.
 */
class WebPayResultListener implements WebViewListener {
    final TeQuanTypeChooseActivity activity;

    WebPayResultListener(TeQuanTypeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code) {
        if (code == 0) {
            activity.notifyResult(0, "pay success");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.notifyResult(code, code == 2 ? "pay cancel" : "pay failed");
            Toast.makeText(activity, ResourceUtil.getStringId(activity.context,
                    code == 2 ? "com_lenovo_lsf_pay_canceled" : "com_lenovo_lsf_pay_failed"), Toast.LENGTH_SHORT).show();
        }
    }
}
