package com.lenovo.lsf.pay.ui;

import android.text.method.DigitsKeyListener;

/**
 * The amount field takes digits and one decimal point.
 */
class AmountKeyListener extends DigitsKeyListener {
    final AmountChooseActivity activity;

    AmountKeyListener(AmountChooseActivity activity) {
        super(false, true);
        this.activity = activity;
    }
}
