/*
 * Recomputes the game card charge amount on every edit of the amount field. It turns the typed
 * whole units into hundredths before handing them to the activity.
 */
package com.lenovo.lsf.pay.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {
    final GameCardChargeActivity activity;

    AmountTextWatcher(GameCardChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (!TextUtils.isEmpty(activity.amountInput.getText())) {
                // Reads the field rather than s and trims spaces first. For example, " 12" gives
                // 1200.
                int amount = Integer.parseInt(activity.amountInput.getText().toString().trim()) * 100;
                activity.updateAmount(amount);
            } else {
                activity.updateAmount(0);
            }
        } catch (Exception ignore) {
            // Text that is not a number, or one beyond int range, makes parseInt throw, and the
            // amount falls back to 0.
            activity.updateAmount(0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
