package com.lenovo.lsf.pay.ui;

import android.view.View;

/**
 * A button of the pay dialogs: closes the dialog, then calls the button's listener (the confirm
 * listener for the confirm button).
 */
class DialogButtonListener implements View.OnClickListener {
    final AlertDialogBuilder builder;
    final boolean confirm;
    final View.OnClickListener listener;

    DialogButtonListener(AlertDialogBuilder builder, boolean confirm) {
        this(builder, confirm, null);
    }

    DialogButtonListener(AlertDialogBuilder builder, boolean confirm, View.OnClickListener listener) {
        this.builder = builder;
        this.confirm = confirm;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        builder.dialog.dismiss();
        View.OnClickListener target = confirm ? builder.confirmListener : listener;
        if (target != null) {
            target.onClick(v);
        }
    }
}
