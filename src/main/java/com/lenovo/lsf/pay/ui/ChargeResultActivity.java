/*
 * Shows the outcome of a charge: the charge_result extra picks the success layout for 0 and the
 * failed layout otherwise, and setupButtons wires that layout's buttons. On success, a Timer runs
 * ChargeResultPollTask repeatedly. returnToCenter and onDestroy both cancel the timer, and
 * returnToCenter then goes to VBCenterActivity.
 */
package com.lenovo.lsf.pay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.lenovo.lsf.pay.util.ResourceUtil;

import java.util.Timer;

public class ChargeResultActivity extends BaseActivity {

    /**
     * 0 means success, and a missing extra also gives 0, so a bare launch shows the success
     * layout.
     */
    private int resultCode = 0;
	private Timer timer;
	private Context context;
    @SuppressLint("InlinedApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before setContentView, because getChargeTitle uses it.
        context=this;
        Log.d("ChargeResultActivity", "ChargeResultActivity onCreate");
       
        resultCode = getIntent().getIntExtra("charge_result", 0);
        if (resultCode == 0) {
			setContentView(ResourceUtil.getLayoutId(context,"com_lenovo_lsf_pay_activity_charge_result_success"));
		} else {
			setContentView(ResourceUtil.getLayoutId(context,"com_lenovo_lsf_pay_activity_charge_result_failed"));
		}
        
        setupButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the poll task from running after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public String getChargeTitle() {
        return getString(ResourceUtil.getStringId(context,"com_lenovo_lsf_pay_charge_result"));
    }

    private void setupButtons() {        
        if (resultCode == 0) {
        	Button btnResult1 = (Button) findViewById(ResourceUtil.getViewId(context,"btn_result1"));
            btnResult1.setOnClickListener(new ChargeResultRefreshListener(ChargeResultActivity.this));
			timer = new Timer();
			// On success, ChargeResultPollTask runs every 5 seconds after an initial 5-second
			// delay, on the Timer's background thread, until returnToCenter or onDestroy cancels it.
			timer.schedule(new ChargeResultPollTask(ChargeResultActivity.this), 5000,5000);
		} else {
			// The failed layout has btn_continue and btn_return instead of btn_result1, so the
			// lookups follow resultCode.
			Button btnContinue = (Button) findViewById(ResourceUtil.getViewId(context,"btn_continue"));
			btnContinue.setOnClickListener(new ChargeResultFinishListener(ChargeResultActivity.this));
			Button btnReturn = (Button) findViewById(ResourceUtil.getViewId(context,"btn_return"));
			btnReturn.setOnClickListener(new ChargeResultRetryListener(ChargeResultActivity.this));
		}
    }

	/**
	 * Setting timer to null lets onDestroy skip it. FLAG_ACTIVITY_CLEAR_TOP finishes the
	 * activities above an existing VBCenterActivity in the task, including this one.
	 */
	final void returnToCenter() {
		if(timer != null) {
			timer.cancel();
			timer = null;
		}

		Intent intent = new Intent(this, VBCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
