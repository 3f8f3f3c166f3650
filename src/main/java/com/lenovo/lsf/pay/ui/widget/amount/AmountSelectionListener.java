package com.lenovo.lsf.pay.ui.widget.amount;

/**
 * Told by AmountSelector after each pick of an amount cell.
 */
public interface AmountSelectionListener {
    void onSelectionChanged();
}
