/*
 * When the custom-amount input gains focus, the amount screen switches to typed input and the
 * preset amount tile that was selected in the grid is shown as unselected again.
 */
package com.lenovo.lsf.pay.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.pay.util.ResourceUtil;

class AmountChooseFocusListener implements View.OnFocusChangeListener {
    final AmountChooseActivity activity;

    AmountChooseFocusListener(AmountChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.inputEnabled = true;
            // -1 means no tile is selected, so there is nothing to restyle. Otherwise the grid
            // child at the selected index goes back to the unselected look: white background, gray
            // text and its divider line visible.
            if (activity.amountPanel.getSelectedIndex() != -1) {
                View child = activity.amountPanel.getGrid().getChildAt(activity.amountPanel.getSelectedIndex());
                if (child != null) {
                    TextView tv = (TextView)child.findViewById(ResourceUtil.getId(activity.resourceContext, "tv_select_amount"));
                    child.setBackgroundColor(Color.parseColor("#ffffff"));
                    tv.setTextColor(Color.parseColor("#535353"));
                    RelativeLayout line = (RelativeLayout)
                            child.findViewById(ResourceUtil.getId(activity.resourceContext, "line_select_amount"));
                    line.setVisibility(View.VISIBLE);
                }
            }
            // The index is cleared even when nothing was restyled, so a later read of the
            // selection finds no preset chosen. Losing focus changes nothing.
            activity.amountPanel.setSelectedIndex(-1);
        }
    }
}
