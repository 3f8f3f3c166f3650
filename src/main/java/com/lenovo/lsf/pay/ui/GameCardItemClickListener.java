/*
 * Applies a pay type picked from the list dialog. It shows the type's name, closes the dialog,
 * stores the type's value and rebuilds the preset amounts for it, then refreshes the charge
 * amount.
 */
package com.lenovo.lsf.pay.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class GameCardItemClickListener implements AdapterView.OnItemClickListener {
    final GameCardChargeActivity activity;
    GameCardItemClickListener(GameCardChargeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        activity.payTypeText.setText(activity.displayNames.get(position));
        try{
            // Any exception while dismissing is swallowed, so the selection still goes through.
            activity.dialog.dismiss();
            activity.dialog = null;
        }catch(Exception ignore){}
        activity.selectedValue = activity.values.get(position);
        List<Integer> amounts = activity.buildAmounts();
        activity.amountSelector.setAmounts(amounts);

        activity.onPayTypeSelected(activity.selectedValue);
        // The selected preset is in whole units and is passed on in hundredths. For example, 50
        // becomes 5000.
        int amount = activity.amountSelector.getSelectedAmount() * 100;
        activity.updateAmount(amount);

    }


}
