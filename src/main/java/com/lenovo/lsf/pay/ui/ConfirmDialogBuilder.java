/*
 * Builds the pay screens' confirm dialog by wrapping an AlertDialogBuilder tied to one confirm
 * layout. Each setter passes its value to that builder and returns this, so calls can chain.
 * show() ends the chain and returns the built dialog.
 */
package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * The pay screens' two-button dialog: a message, a positive and a negative button.
 */
public class ConfirmDialogBuilder {
    private final AlertDialogBuilder builder;

    public ConfirmDialogBuilder(Activity activity) {
        // Every dialog made by this class uses this one layout, named by a string.
        builder = new AlertDialogBuilder(activity, "com_lenovo_lsf_pay_activity_pay_confirm_dlg");
    }

    public ConfirmDialogBuilder setMessage(String text) {
        builder.setMessage(text);
        return this;
    }

    public ConfirmDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public ConfirmDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        builder.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ConfirmDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public ConfirmDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        // The negative button is passed on to the wrapped builder's setNegative.
        builder.setNegative(text, listener);
        return this;
    }

    public Dialog show() {
        return builder.show();
    }
}
