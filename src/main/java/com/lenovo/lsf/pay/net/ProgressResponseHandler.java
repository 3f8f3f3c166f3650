package com.lenovo.lsf.pay.net;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A request listener that shows a progress dialog with its text from onStart until dismissDialog.
 * One handler serves every round of a poll, so it keeps a single dialog.
 */
public abstract class ProgressResponseHandler implements ResponseCallback {
    private final Activity activity;
    private final String showTxt;
    private ProgressDialog dialog;

    public ProgressResponseHandler(Activity activity, String showTxt) {
        this.activity = activity;
        this.showTxt = showTxt;
    }

    @Override
    public void onStart() {
        if (dialog == null && !activity.isFinishing()) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(showTxt);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
            dialog = null;
        }
    }
}
