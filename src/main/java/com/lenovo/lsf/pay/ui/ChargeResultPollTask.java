package com.lenovo.lsf.pay.ui;

import java.util.TimerTask;

/**
 * After a successful charge the result page goes back to the coin centre by itself.
 */
class ChargeResultPollTask extends TimerTask {
    final ChargeResultActivity activity;

    ChargeResultPollTask(ChargeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ReturnToCenterTask(activity));
    }
}
