/*
 * Advances the current record type's page and loads it, but only while pages remain, then calls
 * updateList every time. For example, page 3 of 3 loads nothing yet still updates.
 */
package com.lenovo.lsf.pay.ui;

class RecordLoadMoreTask implements Runnable {

  final RecordActivity owner;

  RecordLoadMoreTask(RecordActivity activity) {
    owner = activity;
  }

  @Override
  public void run() {
    if (owner.recordType == 0) {
      if (owner.chargePage < owner.chargePageCount) {
        ++owner.chargePage;
        RecordActivity.loadRecords(owner, false);
      }
    } else {
      if (owner.consumePage < owner.consumePageCount) {
        ++owner.consumePage;
        RecordActivity.loadRecords(owner, false);
      }
    }
    owner.updateList();
  }
}
