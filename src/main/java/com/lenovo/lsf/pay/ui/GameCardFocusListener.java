/*
 * When the game card amount field gains focus, it switches to typed input, sets the current amount
 * to zero and returns the preset tile that was selected to its unselected look.
 */
package com.lenovo.lsf.pay.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.pay.util.ResourceUtil;

class GameCardFocusListener implements View.OnFocusChangeListener {
    final GameCardChargeActivity activity;

    GameCardFocusListener(GameCardChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.inputEnabled = true;
            // The amount is cleared before anything is typed, so a preset chosen earlier does not
            // stay in effect while the field is being edited.
            activity.updateAmount(0);
            // -1 means no tile is selected. Otherwise that grid child gets a white background,
            // gray text and a visible divider line again.
            if (activity.amountSelector.getSelectedIndex() != -1) {
                View child = activity.amountSelector.getGrid().getChildAt(activity.amountSelector.getSelectedIndex());
                if (child != null) {
                    TextView tv = (TextView)child.findViewById(ResourceUtil.getId(activity.context, "tv_select_amount"));
                    child.setBackgroundColor(Color.parseColor("#ffffff"));
                    tv.setTextColor(Color.parseColor("#535353"));
                    RelativeLayout line = (RelativeLayout)
                            child.findViewById(ResourceUtil.getId(activity.context, "line_select_amount"));
                    line.setVisibility(View.VISIBLE);
                }
            }
            // Clearing the index keeps later reads of the selection from returning the old preset.
            activity.amountSelector.setSelectedIndex(-1);
        }
    }
}
