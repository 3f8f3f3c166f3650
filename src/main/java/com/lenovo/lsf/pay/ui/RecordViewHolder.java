/*
 * Keeps one record row's pay time, icon, amount and product name views so RecordListAdapter can
 * reuse them.
 */
package com.lenovo.lsf.pay.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one record row.
 */
class RecordViewHolder {
    final RecordListAdapter adapter;
    TextView payTime;
    ImageView icon;
    TextView amount;
    TextView productName;

    RecordViewHolder(RecordListAdapter adapter) {
        this.adapter = adapter;
    }
}
