package com.lenovo.lsf.pay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A yes/no dialog whose answer goes to a ChargeListener. The title is a string resource name or a
 * plain text, the other texts resource ids.
 */
public class DialogUtil {

    public static void showDialog(Activity activity, String title, int messageId, Object view, int okId, int cancelId,
            boolean cancelable, final ChargeListener listener) {
        int titleId = ResourceUtil.getStringId(activity, title);
        if (titleId == 0) {
            titleId = ResourceUtil.getStringId(activity, "com_lenovo_lsf_pay_" + title);
        }
        listener.onStart();
        new AlertDialog.Builder(activity).setTitle(titleId != 0 ? activity.getString(titleId) : title)
                .setMessage(messageId).setCancelable(cancelable)
                .setPositiveButton(okId, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSuccess();
                    }
                }).setNegativeButton(cancelId, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onFailure();
                    }
                }).show();
    }
}
