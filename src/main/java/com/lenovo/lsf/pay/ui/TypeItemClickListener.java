/*
 * Passes the tapped position in the charge type list to the activity's onChargeTypeSelected. The
 * row view and id are not used.
 */
package com.lenovo.lsf.pay.ui;

import android.view.View;
import android.widget.AdapterView;

class TypeItemClickListener implements AdapterView.OnItemClickListener {
    final VBTypeChooseActivity activity;
    TypeItemClickListener(VBTypeChooseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onChargeTypeSelected(position);
    }
}
