package com.lenovo.lsf.pay.plugin.yilian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Takes the Payeco plug-in's answer (extra "upPay.Rsp", JSON with respCode): "0000" paid, "W101"
 * cancelled by the user, any other code failed.
 */
class YilianResultReceiver extends BroadcastReceiver {
    final YilianHandler owner;

    YilianResultReceiver(YilianHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.activity.unregisterReceiver(this);
        String code = "";
        try {
            code = new JSONObject(intent.getStringExtra("upPay.Rsp")).optString("respCode");
        } catch (Exception e) {
        }
        owner.onChargeResult("0000".equals(code) ? 1 : "W101".equals(code) ? -999999 : -1);
    }
}
