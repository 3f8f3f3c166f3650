package com.lenovo.lsf.pay.flow;

import android.view.View;

/**
 * The user asks to query the order again now.
 */
class NowListener implements View.OnClickListener {
    final QueryPollResponseHandler owner;

    NowListener(QueryPollResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.pollHandler.sendEmptyMessage(1);
    }
}
