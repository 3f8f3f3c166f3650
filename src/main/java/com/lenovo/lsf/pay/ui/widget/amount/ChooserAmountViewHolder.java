package com.lenovo.lsf.pay.ui.widget.amount;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one amount cell of an AmountChooser.
 */
class ChooserAmountViewHolder {
    final AmountChooser chooser;
    RelativeLayout lineView;
    TextView textView;

    ChooserAmountViewHolder(AmountChooser chooser) {
        this.chooser = chooser;
    }
}
