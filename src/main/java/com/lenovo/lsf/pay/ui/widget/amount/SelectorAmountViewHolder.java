package com.lenovo.lsf.pay.ui.widget.amount;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one amount cell of an AmountSelector.
 */
class SelectorAmountViewHolder {
    final AmountSelector selector;
    RelativeLayout line;
    TextView text;

    SelectorAmountViewHolder(AmountSelector selector) {
        this.selector = selector;
    }
}
