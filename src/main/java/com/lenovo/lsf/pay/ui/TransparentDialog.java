/*
 * A dialog for the given activity whose window background is transparent, so only its content view
 * is drawn.
 */
package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.app.Dialog;

public class TransparentDialog extends Dialog {
    public TransparentDialog(Activity activity) {
        super(activity);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
