/*
 * Sends every click on the view it is attached to straight to the owning AmountChooseActivity's
 * submitPayment.
 */
package com.lenovo.lsf.pay.ui;

import android.view.View;

class AmountChooseClickListener implements View.OnClickListener {

  final AmountChooseActivity owner;

  AmountChooseClickListener(AmountChooseActivity activity) {
    owner = activity;
  }

  @Override
  public void onClick(View view) {
    owner.submitPayment();
  }
}
