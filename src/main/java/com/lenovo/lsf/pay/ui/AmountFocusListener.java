/*
 * When the amount input gains focus, sets the owner's inputFocused flag, restores the selected
 * denomination item to its unselected look (white background, grey text, arrow layout visible) and
 * clears the selection. Losing focus does nothing.
 */
package com.lenovo.lsf.pay.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.pay.util.ResourceUtil;

class AmountFocusListener implements View.OnFocusChangeListener {

  final PhoneCardAmountChooseActivity owner;

  AmountFocusListener(PhoneCardAmountChooseActivity activity) {
    owner = activity;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      owner.inputFocused = hasFocus;
      // -1 means no denomination is selected. The selected index is also the child index within
      // the grid.
      if (owner.denoSelector.getSelectedIndex() != -1) {
        ViewGroup vg = owner.denoSelector.getGrid();
        View itemView = vg.getChildAt(owner.denoSelector.getSelectedIndex());
        if (itemView != null) {
          TextView tv = (TextView) itemView.findViewById(ResourceUtil.getViewId(
              owner.resourceContext, "tv_select_amount"));
          itemView.setBackgroundColor(Color.parseColor("#ffffff"));
          tv.setTextColor(Color.parseColor("#535353"));
          RelativeLayout arrowImg = (RelativeLayout) itemView.findViewById(ResourceUtil.getViewId(
              owner.resourceContext, "line_select_amount"));
          arrowImg.setVisibility(View.VISIBLE);
        }
      }
      // The selection is reset to -1 even when nothing was selected, so the typed amount is used
      // instead of a grid item.
      owner.denoSelector.setSelectedIndex(-1);
    }
  }
}
