package com.lenovo.lsf.pay.flow;

import android.view.View;

/**
 * Confirms the server's message (code 332): the poll ends.
 */
class OkListener implements View.OnClickListener {
    final QueryPollResponseHandler owner;

    OkListener(QueryPollResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissDialog();
    }
}
