/*
 * Sends the tapped list position to the owner's static onPayTypeClicked.
 */
package com.lenovo.lsf.pay.ui;

import android.view.View;
import android.widget.AdapterView;

class TeQuanTypeClickListener implements AdapterView.OnItemClickListener {

  final TeQuanTypeChooseActivity owner;

  TeQuanTypeClickListener(TeQuanTypeChooseActivity activity) {
    owner = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    TeQuanTypeChooseActivity.onPayTypeClicked(owner, position);
  }
}
