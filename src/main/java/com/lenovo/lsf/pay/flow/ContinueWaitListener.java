package com.lenovo.lsf.pay.flow;

import android.view.View;

/**
 * The user stops waiting for a pending order: the poll ends with status 0 (not settled).
 */
class ContinueWaitListener implements View.OnClickListener {
    final QueryPollResponseHandler owner;

    ContinueWaitListener(QueryPollResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissDialog();
        owner.listener.onResponse(0);
    }
}
