/*
 * Runs the phone card charge screen. Operator tabs choose which denominations the amount grid
 * shows. submitOrder checks the amount, card number and password. It then asks for an order sign,
 * and the order callback carries the amount in fen and the card fields. chargePhoneCard sends the
 * card request with that sign, and PhoneCardChargeCallback starts the progress screen with the
 * resulting transaction.
 */
package com.lenovo.lsf.pay.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lenovo.lsf.pay.SessionManager;
import com.lenovo.lsf.pay.flow.ChargeFlow;
import com.lenovo.lsf.pay.request.PayRequest;
import com.lenovo.lsf.pay.session.SessionStore;
import com.lenovo.lsf.pay.ui.widget.amount.AmountSelectionListener;
import com.lenovo.lsf.pay.ui.widget.amount.AmountSelector;
import com.lenovo.lsf.pay.util.RequestHelper;
import com.lenovo.lsf.pay.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone card charge (channel 10): the user picks the operator (mobile, telecom, unicom), the card's
 * denomination from the grid or types it, and enters the card number and password. The order is
 * signed, then the card is charged and the progress screen waits for the result.
 */
public class PhoneCardAmountChooseActivity extends BaseActivity implements View.OnClickListener, AmountSelectionListener {
    /**
     * These suffixes form the tab and underline view ids. Index i must match CARD_TYPES[i] and
     * DENOMINATIONS[i], so the three arrays must stay in the same order.
     */
    private static final String[] TABS = {"mobile", "tel", "union"};
    /** The card types sent to the server, by operator index. */
    private static final String[] CARD_TYPES = {"MOBILE", "TELECOM", "UNICOM"};
    /** The denominations (yuan) of each operator's cards. */
    private static final int[][] DENOMINATIONS = {{10, 20, 30, 50, 100, 300, 500}, {10, 20, 30, 50, 100}, {20, 30, 50, 100, 300, 500}};

    Context resourceContext;
    AmountSelector denoSelector;
    /**
     * Holds the focus state last reported to setInputFocus.
     */
    boolean inputFocused = false;
    /**
     * The sign of the current order. chargePhoneCard sends it as it is, so it must be set before
     * that call.
     */
    String sign;
    int chargeFromSdk;
    /**
     * The operator index, 0 to 2, into CARD_TYPES and DENOMINATIONS. PhoneCardChargeCallback also
     * reads it.
     */
    int cardType;
    private int chargeType;
    private EditText amountInput;
    private EditText cardNumInput;
    private EditText cardPwdInput;
    private RequestHelper requestHelper = new RequestHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resourceContext = this;
        // Without an extra, the channel defaults to 10.
        chargeType = getIntent().getIntExtra("charge_type", 10);
        chargeFromSdk = getIntent().getIntExtra("charge_from_sdk", -1);
        setContentView(ResourceUtil.getLayoutId(resourceContext, "com_lenovo_lsf_pay_activity_phonecardamountchoose"));
        for (String tab : TABS) {
            // All three tabs share this listener, and onClick tells them apart by view id.
            findViewById(ResourceUtil.getViewId(resourceContext, "tv_charge_" + tab)).setOnClickListener(this);
        }
        denoSelector = new AmountSelector(this, new ArrayList(), this);
        ((LinearLayout) findViewById(ResourceUtil.getViewId(resourceContext, "ll_gridview"))).addView(denoSelector.buildPanel(3));
        amountInput = (EditText) findViewById(ResourceUtil.getViewId(resourceContext, "et_input_amount"));
        amountInput.setOnFocusChangeListener(new AmountFocusListener(this));
        // Only digits can be typed, so there is no sign or decimal point. A value too large for an
        // int is still handled in submitOrder.
        amountInput.setKeyListener(new DigitsKeyListener());
        cardNumInput = (EditText) findViewById(ResourceUtil.getViewId(resourceContext, "et_input_card_num"));
        cardPwdInput = (EditText) findViewById(ResourceUtil.getViewId(resourceContext, "et_input_card_password"));
        // The submit button shares the same listener. Any click that is not on a tab counts as a
        // submit.
        findViewById(ResourceUtil.getViewId(resourceContext, "btn_submit_pay")).setOnClickListener(this);
        // The first operator is selected at start so the grid is never empty.
        selectCardType(0);
    }

    @Override
    public String getChargeTitle() {
        return getString(ResourceUtil.getStringId(this, "com_lenovo_lsf_pay_phone_charge_title"));
    }

    @Override
    public void onClick(View v) {
        // A tab whose id matches is selected, and the method returns. Any other view falls through
        // to submit.
        for (int i = 0; i < TABS.length; i++) {
            if (v.getId() == ResourceUtil.getViewId(resourceContext, "tv_charge_" + TABS[i])) {
                selectCardType(i);
                return;
            }
        }
        submitOrder();
    }

    /** Marks the operator's tab and shows its denominations. */
    private void selectCardType(int type) {
        cardType = type;
        for (int i = 0; i < TABS.length; i++) {
            // Only the chosen tab's underline shows. INVISIBLE keeps the other tabs' space, so the
            // row does not shift.
            findViewById(ResourceUtil.getViewId(resourceContext, "line_select_amount_" + TABS[i])).setVisibility(i == type ? View.VISIBLE : View.INVISIBLE);
        }
        List<Integer> amounts = new ArrayList<Integer>();
        for (int a : DENOMINATIONS[type]) {
            amounts.add(a);
        }
        denoSelector.setAmounts(amounts);
    }

    /** Losing the input to the grid clears the typed denomination. */
    public void setInputFocus(boolean focused) {
        inputFocused = focused;
        if (!focused) {
            // Clearing the field drops a denomination typed earlier.
            amountInput.setText("");
        }
    }

    @Override
    public void onSelectionChanged() {
        // Picking from the grid drops the typed value, so only one source of amount stays visible.
        setInputFocus(false);
    }

    final void submitOrder() {
        String cardNumber = cardNumInput.getText().toString().trim();
        String cardPassword = cardPwdInput.getText().toString().trim();
        String typed = amountInput.getText().toString().trim();
        int amount = 0;
        String error = null;
        // A grid selection takes priority. The typed text is read only when nothing is selected
        // (index -1).
        if (denoSelector.getSelectedIndex() != -1) {
            amount = denoSelector.getSelectedAmount();
        } else if (TextUtils.isEmpty(typed)) {
            error = "com_lenovo_lsf_pay_input_deno_null_error";
        } else {
            try {
                // For example, "50" gives 50. A number beyond int range throws, becomes 0 and is
                // rejected below.
                amount = Integer.parseInt(typed);
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                error = "com_lenovo_lsf_pay_input_correct_deno";
            }
        }
        // The card fields are checked only after the amount passes. One toast shows the first
        // error in the order amount, card number, password.
        if (error == null && TextUtils.isEmpty(cardNumber)) {
            error = "com_lenovo_lsf_pay_pleast_input_id";
        } else if (error == null && TextUtils.isEmpty(cardPassword)) {
            error = "com_lenovo_lsf_pay_pleast_input_pwd";
        }
        if (error != null) {
            Toast.makeText(this, ResourceUtil.getStringId(resourceContext, error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The amount in yuan becomes fen, so 50 gives 5000. The sign is fetched before any charge
        // is made.
        new ChargeFlow(this).fetchSign(SessionManager.getInstance().getAppId(), SessionStore.getInstance().account,
                new CardChargeOrderCallback(this, amount * 100, cardNumber, cardPassword));
    }

    /** Charges the card with the sign of the order; amount is in fen. */
    final void chargePhoneCard(int amount, String cardNumber, String cardPassword) {
        // The game card builder is reused, so the denomination and the fee both equal the amount
        // in fen.
        PayRequest request = GameCardChargeActivity.buildCardRequest(chargeType, amount, resolveCardType("" + cardType),
                cardNumber, cardPassword, sign);
        new ChargeFlow(this).chargeCard(request, requestHelper, new PhoneCardChargeCallback(this, amount, request));
    }

    /** The card type of an operator index, e.g. "1" gives "TELECOM". */
    final String resolveCardType(String index) {
        // An index outside 0 to 2 throws instead of returning a type.
        return CARD_TYPES[Integer.parseInt(index)];
    }
}
