package com.lenovo.lsf.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.lenovo.lsf.pay.flow.QueryOrderFlow;
import com.lenovo.lsf.pay.util.PayConfigPrefs;
import com.lenovo.lsf.pay.util.FeeFormatter;
import com.lenovo.lsf.pay.util.RequestHelper;
import com.lenovo.lsf.pay.util.ResourceUtil;

/**
 * The wait after a card charge: the order is queried while a countdown runs. The button returns to
 * the coin centre at once; when the countdown ends, a caller from the game SDK gets its charge screen
 * back and everyone else the coin centre.
 */
public class ChargeResultProgressActivity extends BaseActivity {
    static final long COUNTDOWN_MS = 30000;

    TextView countdownView;
    String countdownFormat;
    CountDownTimer countdownTimer;
    private int chargeFromSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chargeFromSdk = getIntent().getIntExtra("charge_from_sdk", -1);
        setContentView(ResourceUtil.getLayoutId(this, "com_lenovo_lsf_pay_activity_charge_result_progress"));
        PayConfigPrefs prefs = new PayConfigPrefs(this);
        ((TextView) findViewById(ResourceUtil.getViewId(this, "result_charging_description"))).setText(getString(
                ResourceUtil.getStringId(this, "com_lenovo_lsf_pay_result_charging_desc"),
                FeeFormatter.formatAmount(prefs, getIntent().getIntExtra("charge_amount", 0)) + FeeFormatter.getCurrencyUnit(prefs)));
        countdownView = (TextView) findViewById(ResourceUtil.getViewId(this, "btn_auto_return"));
        countdownView.setOnClickListener(new ProgressRefreshListener(this));
        countdownFormat = getString(ResourceUtil.getStringId(this, "com_lenovo_lsf_pay_charge_progress_auto_return"));
        countdownView.setText(String.format(countdownFormat, COUNTDOWN_MS / 1000));
        countdownTimer = new QueryCountdownTimer(this, COUNTDOWN_MS).start();
        new QueryOrderFlow(new RequestHelper(), this).start(getIntent().getStringExtra("charge_transid"), null,
                new ProgressResultCallback(this));
    }

    @Override
    public String getChargeTitle() {
        return getString(ResourceUtil.getStringId(this, "com_lenovo_lsf_pay_charge_result"));
    }

    @Override
    protected void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    final void onCountdownFinished() {
        if (chargeFromSdk == 0 || chargeFromSdk == 1 || chargeFromSdk == 2) {
            finish();
        } else {
            returnToCenter();
        }
    }

    final void returnToCenter() {
        Intent intent = new Intent(this, VBCenterActivity.class);
        // If VBCenterActivity is already in the task, CLEAR_TOP closes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
