package com.lenovo.lsf.pay.flow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs one round of the order query for each message 1.
 */
class QueryPollHandler extends Handler {
    final QueryOrderFlow owner;

    QueryPollHandler(QueryOrderFlow owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            owner.sendQuery(owner.request, owner.responseHandler);
        }
    }
}
