/*
 * Stand-in for the Alipay quick-pay page: it takes the order's pay info (extra "payInfo", a query
 * string with trans_id and return_url) and returns to return_url, always unpaid: is_success=F.
 */
package com.alipay.android.quickpay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class QuickPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri order = Uri.parse("alipay://pay?" + getIntent().getStringExtra("payInfo"));
        String returnUrl = order.getQueryParameter("return_url");
        if (returnUrl != null && returnUrl.length() > 0) {
            Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(returnUrl + "?is_success=F&trans_id="
                    + order.getQueryParameter("trans_id")));
            back.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(back);
        }
        finish();
    }
}
