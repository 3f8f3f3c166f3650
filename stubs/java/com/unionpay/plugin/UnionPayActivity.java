/*
 * Stand-in for the UnionPay payment plug-in: started for a result with the order's pay info (extra
 * "tn"), it answers with extra "pay_result", always unpaid: "fail".
 */
package com.unionpay.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UnionPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        finish();
    }
}
