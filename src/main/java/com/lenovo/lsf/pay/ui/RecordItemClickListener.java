/*
 * Opens RecordDetailActivity for a tapped charge or consume record, chosen by the owner's
 * recordType (0 for charge). The list's position 0 is not a record, so positions are shifted by
 * one.
 */
package com.lenovo.lsf.pay.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lenovo.lsf.pay.response.ChargeRecord;
import com.lenovo.lsf.pay.response.ConsumeRecord;

class RecordItemClickListener implements AdapterView.OnItemClickListener {

  final RecordActivity owner;

  RecordItemClickListener(RecordActivity activity) {
    owner = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (owner.recordType == 0) {
      // Valid positions run from 1 to count. For example, with 5 charge records position 1 opens
      // item 0 and position 5 opens item 4, while position 0 or 6 is ignored.
      if (position > 0 && position <= owner.chargeAdapter.getCount()) {
        ChargeRecord record = (ChargeRecord) owner.chargeAdapter.getItem(position - 1);
        Intent intent = new Intent(owner, RecordDetailActivity.class);
        intent.putExtra("record_type", owner.recordType);
        intent.putExtra("record_data", record);
        owner.startActivity(intent);
      }
    } else {
      if (position > 0 && position <= owner.consumeAdapter.getCount()) {
        ConsumeRecord record = (ConsumeRecord) owner.consumeAdapter.getItem(position - 1);
        Intent intent = new Intent(owner, RecordDetailActivity.class);
        intent.putExtra("record_type", owner.recordType);
        intent.putExtra("record_data", record);
        owner.startActivity(intent);
      }
    }
  }
}
