/*
 * Builds a title-less message dialog from a layout resource and fills it through chained setters
 * that each return the builder. The constructor looks up the message view and both buttons by
 * resource name, gives each button a DialogButtonListener and hides the cancel button. Later calls
 * only change text, icon, visibility, listeners or cancel behaviour. setOnConfirmListener only
 * stores its listener in a field; the confirm button keeps the listener set in the constructor.
 * show displays the dialog only while the activity is not finishing.
 */
package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.lsf.pay.util.ResourceUtil;

/**
 * The pay screens' message dialog: a message (with an optional icon), the confirm button and, if
 * asked for, a cancel button. A button closes the dialog, then calls its listener.
 */
public class AlertDialogBuilder {
    final Activity activity;
    final Dialog dialog;
    private final TextView message;
    private final Button confirm;
    private final Button cancel;
    View.OnClickListener confirmListener;

    public AlertDialogBuilder(Activity activity) {
        // Uses the default message layout; a layout passed to the other constructor must hold
        // views named dlg_tv, dlg_sure and dlg_cancel, or these lookups return null.
        this(activity, "com_lenovo_lsf_pay_activity_pay_message_dlg");
    }

    AlertDialogBuilder(Activity activity, String layout) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceUtil.getLayoutId(activity, layout));
        message = (TextView) dialog.findViewById(ResourceUtil.getId(activity, "dlg_tv"));
        confirm = (Button) dialog.findViewById(ResourceUtil.getId(activity, "dlg_sure"));
        cancel = (Button) dialog.findViewById(ResourceUtil.getId(activity, "dlg_cancel"));
        confirm.setOnClickListener(new DialogButtonListener(this, true));
        cancel.setOnClickListener(new DialogButtonListener(this, false));
        // Cancel starts hidden until setShowCancelButton(true) or setNegative makes it visible.
        cancel.setVisibility(View.GONE);
    }

    public AlertDialogBuilder setMessage(String text) {
        message.setText(text);
        return this;
    }

    public AlertDialogBuilder setMessage(int resId) {
        message.setText(resId);
        return this;
    }

    public AlertDialogBuilder setIcon(Drawable icon) {
        // Puts the icon to the left of the message at its intrinsic size; passing null removes it.
        message.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AlertDialogBuilder setOnConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        confirm.setText(text);
        // Sets the confirm label as well as storing the listener.
        return setOnConfirmListener(listener);
    }

    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public AlertDialogBuilder setShowCancelButton(boolean show) {
        cancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    void setNegative(String text, View.OnClickListener listener) {
        cancel.setText(text);
        cancel.setVisibility(View.VISIBLE);
        // Replaces the constructor's cancel listener with one that also carries the given
        // listener, and shows the button.
        cancel.setOnClickListener(new DialogButtonListener(this, false, listener));
    }

    public Dialog show() {
        // When the activity is finishing the dialog is not shown, but it is still returned.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
