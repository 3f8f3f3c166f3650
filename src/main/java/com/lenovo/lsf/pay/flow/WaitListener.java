package com.lenovo.lsf.pay.flow;

import android.view.View;

/**
 * The user chooses to wait after the queries failed: the poll ends with status 0 (not settled).
 */
class WaitListener implements View.OnClickListener {
    final QueryPollResponseHandler owner;

    WaitListener(QueryPollResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissDialog();
        owner.listener.onResponse(0);
    }
}
