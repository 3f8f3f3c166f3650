/*
 * Stand-in for the Payeco (Yilian) bank-card payment plug-in: it takes the order (extra
 * "upPay.Req") and answers on the caller's broadcast action (extra "Broadcast") with "upPay.Rsp",
 * always unpaid: respCode "W101", the user left without paying.
 */
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayecoPluginLoadingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent(getIntent().getStringExtra("Broadcast"));
        answer.addCategory(Intent.CATEGORY_DEFAULT);
        answer.putExtra("upPay.Rsp", "{\"respCode\":\"W101\",\"respDesc\":\"user cancelled\"}");
        sendBroadcast(answer);
        finish();
    }
}
