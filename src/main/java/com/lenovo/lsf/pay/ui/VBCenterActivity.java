/*
 * Keeps the account and the balance in the shared SessionStore, not in fields, so the cashier and
 * record screens it opens read the same session. onCreate shows whatever balance the store already
 * holds and then starts StDataTask. reload's answer goes to BalanceCallback, and showBalance
 * redraws the amount from the store whenever it is called. One click listener serves the charge
 * button and both record rows; closing has its own listener.
 */
package com.lenovo.lsf.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lenovo.lsf.pay.SessionManager;
import com.lenovo.lsf.pay.net.PayRequestManager;
import com.lenovo.lsf.pay.request.AppInfoRequest;
import com.lenovo.lsf.pay.session.SessionStore;
import com.lenovo.lsf.pay.util.PayConfigPrefs;
import com.lenovo.lsf.pay.util.FeeFormatter;
import com.lenovo.lsf.pay.util.ResourceUtil;

/**
 * The coin centre: the account's balance, and the ways on to the coin cashier, the charge and
 * consume records, and out. Once StDataTask has the service ticket, reload asks the pay server
 * for the balance.
 */
public class VBCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this; used for every resource lookup, including the id comparisons in onClick.
     */
    Context context;
    /**
     * Pay configuration that FeeFormatter reads for the coin unit and the fen-per-coin rate.
     */
    private PayConfigPrefs prefs;
    private TextView amountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefs = new PayConfigPrefs(this);
        String currentAccount = getIntent().getStringExtra("current_account");
        // A missing or empty extra keeps whatever account the session already holds.
        if (currentAccount != null && !currentAccount.isEmpty()) {
            SessionStore.getInstance().account = currentAccount;
        }
        setContentView(ResourceUtil.getLayoutId(context, "com_lenovo_lsf_pay_activity_vbcenter"));
        amountView = (TextView) findViewById(ResourceUtil.getViewId(context, "tv_vb_amount"));
        ((TextView) findViewById(ResourceUtil.getViewId(context, "tv_vb_amount_unit"))).setText(FeeFormatter.getCurrencyUnit(prefs));
        findViewById(ResourceUtil.getViewId(context, "vb_charge")).setOnClickListener(this);
        findViewById(ResourceUtil.getViewId(context, "rl_charge_record")).setOnClickListener(this);
        findViewById(ResourceUtil.getViewId(context, "rl_pay_record")).setOnClickListener(this);
        findViewById(ResourceUtil.getViewId(context, "btn_close")).setOnClickListener(new FinishClickListener(this));
        // Shows the stored balance before any network answer, so the amount is filled from the
        // start.
        showBalance();
        new StDataTask(this).execute();
    }

    @Override
    public String getChargeTitle() {
        return getString(ResourceUtil.getStringId(this, "com_lenovo_lsf_pay_vb_center"));
    }

    /** Asks the pay server for the account's balance. */
    final void reload() {
        AppInfoRequest request = new AppInfoRequest();
        // The account comes from the session and the app id from SessionManager, both read at the
        // moment of the call.
        request.setAuthName(SessionStore.getInstance().account);
        request.setAppId(SessionManager.getInstance().getAppId());
        PayRequestManager.getInstance().checkBalance(this, request, new BalanceCallback(this));
    }

    final void showBalance() {
        // The balance is in fen; at the default rate of 10, a balance of 1050 is formatted from
        // 105.00.
        amountView.setText(FeeFormatter.formatAmount(prefs, SessionStore.getInstance().balance));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids are looked up by name at run time, so the clicked view is matched by comparing
        // against those lookups.
        if (v.getId() == ResourceUtil.getViewId(context, "vb_charge")) {
            intent = new Intent(this, VBTypeChooseActivity.class);
            intent.putExtra("current_account", SessionStore.getInstance().account);
            // The account and session token go along so the cashier starts in the same session.
            intent.putExtra("current_st", SessionStore.getInstance().token);
        } else {
            // The charge records are type 0, the consume records type 1.
            intent = new Intent(this, RecordActivity.class);
            // Any view other than the charge button and the charge record row, which here can only
            // be the pay record row, opens the consume records.
            intent.putExtra("record_type", v.getId() == ResourceUtil.getViewId(context, "rl_charge_record") ? 0 : 1);
        }
        startActivity(intent);
    }
}
