package com.lenovo.lsf.pay.ui.widget.amount;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one amount cell of an AmountChooser.
 */
class ViewHolder {
    final AmountChooser chooser;
    RelativeLayout lineView;
    TextView textView;

    ViewHolder(AmountChooser chooser) {
        this.chooser = chooser;
    }
}
