/*
 * Keeps one amount cell's line layout and text view for reuse; the panel reference is held but not
 * read here.
 */
package com.lenovo.lsf.pay.ui.widget.amount;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one amount cell.
 */
class AmountViewHolder {
    final AmountPanel panel;
    RelativeLayout line;
    TextView text;

    AmountViewHolder(AmountPanel panel) {
        this.panel = panel;
    }
}
