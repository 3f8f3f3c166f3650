/*
 * Stand-in for the WeChat H5 pay page: started for a result with the order (extras
 * "transId", "appId"), it returns to the cashier as the page does ("From" H5WEIXIN_RETURN with the
 * trade number), always unpaid: the order stays open on the pay server.
 */
package com.tencent.mm.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class H5PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent back = new Intent().putExtra("From", "H5WEIXIN_RETURN")
                .putExtra("tradeNo", getIntent().getStringExtra("transId"))
                .putExtra("merchantOrderId", getIntent().getStringExtra("transId"))
                .putExtra("merchantId", getIntent().getStringExtra("appId"));
        setResult(RESULT_CANCELED, back);
        finish();
    }
}
