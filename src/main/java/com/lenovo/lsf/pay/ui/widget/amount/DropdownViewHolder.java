package com.lenovo.lsf.pay.ui.widget.amount;

import android.widget.TextView;

/**
 * The text view of one dropdown row.
 */
class DropdownViewHolder {
    final DropdownAdapter adapter;
    TextView textView;

    DropdownViewHolder(DropdownAdapter adapter) {
        this.adapter = adapter;
    }
}
