/*
 * Closes the center activity when the attached view is clicked; nothing else happens.
 */
package com.lenovo.lsf.pay.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final VBCenterActivity activity;
    FinishClickListener(VBCenterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
