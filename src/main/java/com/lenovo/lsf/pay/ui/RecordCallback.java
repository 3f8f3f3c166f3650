/*
 * Takes the answer to one records request and writes straight into RecordActivity's fields. The
 * answer's class decides which list it fills, not the screen's record type: a successful paged
 * order answer goes to the charge list, a successful paged bill answer to the consume list.
 * Anything else counts as a failure and shows a toast. Every path ends in updateList.
 */
package com.lenovo.lsf.pay.ui;

import android.widget.Toast;

import com.lenovo.lsf.pay.net.ResponseCallback;
import com.lenovo.lsf.pay.response2.BaseResponse;
import com.lenovo.lsf.pay.response2.PagedBillResponse;
import com.lenovo.lsf.pay.response2.PagedOrderResponse;
import com.lenovo.lsf.pay.util.ResourceUtil;

/**
 * Puts a page of records into the record screen's list, then updates the screen.
 */
class RecordCallback implements ResponseCallback {
    final RecordActivity owner;
    /**
     * True for a refresh: the old list is cleared before the page is added, and a failure leaves
     * the page number alone.
     */
    final boolean refresh;

    RecordCallback(RecordActivity owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResponse(BaseResponse response) {
        // A non-zero result code falls through to the failure branch even when the answer has the
        // right class.
        if (response instanceof PagedOrderResponse && response.getResultCode() == 0) {
            if (refresh) {
                owner.chargeRecords.clear();
            }
            owner.chargeRecords.addAll(((PagedOrderResponse) response).getElements());
            // The last page number becomes the page count that updateList compares with the
            // current page.
            owner.chargePageCount = ((PagedOrderResponse) response).getLastPageNumber();
        } else if (response instanceof PagedBillResponse && response.getResultCode() == 0) {
            if (refresh) {
                owner.consumeRecords.clear();
            }
            owner.consumeRecords.addAll(((PagedBillResponse) response).getElements());
            owner.consumePageCount = ((PagedBillResponse) response).getLastPageNumber();
        } else {
            // A failed load-more steps its page back, so the next one asks for the same page.
            if (!refresh) {
                if (owner.recordType == 0) {
                    owner.chargePage--;
                } else {
                    owner.consumePage--;
                }
            }
            Toast.makeText(owner, ResourceUtil.getStringId(owner.resourceContext, "com_lenovo_lsf_pay_trade_record_failed"), Toast.LENGTH_SHORT).show();
        }
        owner.updateList();
    }
}
