package com.lenovo.lsf.pay.ui;

/**
 * Runs the result page's return to the coin centre on the UI thread.
 */
class ReturnToCenterTask implements Runnable {
    final ChargeResultActivity activity;

    ReturnToCenterTask(ChargeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.returnToCenter();
        }
    }
}
