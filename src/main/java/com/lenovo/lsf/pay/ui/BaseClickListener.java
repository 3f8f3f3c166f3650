/*
 * Forwards every click on its view to the base activity's back handling, passing along the view
 * that was clicked.
 */
package com.lenovo.lsf.pay.ui;

import android.view.View;

class BaseClickListener implements View.OnClickListener {
    final BaseActivity activity;
    BaseClickListener(BaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.onBackClicked(v);
    }
}
