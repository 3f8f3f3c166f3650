package com.lenovo.lsf.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.pay.SessionManager;
import com.lenovo.lsf.pay.flow.ChargeFlow;
import com.lenovo.lsf.pay.request.PayRequest;
import com.lenovo.lsf.pay.session.SessionStore;
import com.lenovo.lsf.pay.ui.widget.amount.AmountSelectionListener;
import com.lenovo.lsf.pay.ui.widget.amount.AmountSelector;
import com.lenovo.lsf.pay.ui.widget.amount.DropdownAdapter;
import com.lenovo.lsf.pay.util.PayConfigPrefs;
import com.lenovo.lsf.pay.util.FeeFormatter;
import com.lenovo.lsf.pay.util.RequestHelper;
import com.lenovo.lsf.pay.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Game card charge (channel 27): the user picks the card type from a list, an amount from the
 * card's denominations or types one, and enters the card number and password. The order is signed
 * (st_pressure_tight_for_sdk.xhtml), then the card is charged and the progress screen waits for the
 * result.
 */
public class GameCardChargeActivity extends BaseActivity implements AmountSelectionListener {
    /** The card types sent to the server, in the order of the names in shenzhoufu_charge_card_title. */
    private static final String[] CARD_TYPES = {"JUNNET", "SNDACARD", "ZHENGTU", "QQCARD"};
    /** The denominations (yuan) each card type is sold in. */
    private static final int[][] CARD_AMOUNTS = {{5, 10, 15, 30, 50, 100}, {10, 30, 50, 100}, {10, 20, 30, 50, 100}, {10, 15, 30, 60, 100}};

    Context context;
    EditText amountInput;
    TextView payTypeText;
    AmountSelector amountSelector;
    boolean inputEnabled = false;
    Dialog dialog;
    List<String> displayNames;
    List values = Arrays.asList(CARD_TYPES);
    Object selectedValue;
    String cardType;
    String sign;
    /** The channel's fee rate in percent. */
    int feeRate;
    int fromSdkSource;
    private int chargeType;
    private int amount;
    private EditText cardNumInput;
    private EditText cardPwdInput;
    private TextView amountTips;
    private PayConfigPrefs prefs;
    private RequestHelper requestHelper = new RequestHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefs = new PayConfigPrefs(this);
        chargeType = getIntent().getIntExtra("charge_type", 27);
        feeRate = getIntent().getIntExtra("feerate", 0);
        fromSdkSource = getIntent().getIntExtra("charge_from_sdk", -1);
        setContentView(ResourceUtil.getLayoutId(context, "com_lenovo_lsf_pay_activity_gamecardcharge"));
        displayNames = Arrays.asList(getResources().getStringArray(ResourceUtil.getIdentifier(context, "array", "shenzhoufu_charge_card_title")));

        payTypeText = (TextView) findViewById(ResourceUtil.getViewId(context, "game_card_type"));
        payTypeText.setOnClickListener(new GameCardClickListener(this));
        amountTips = (TextView) findViewById(ResourceUtil.getViewId(context, "game_card_charge_amount_tips"));
        amountSelector = new AmountSelector(this, new ArrayList(), this);
        ((LinearLayout) findViewById(ResourceUtil.getViewId(context, "ll_gridview"))).addView(amountSelector.buildPanel(3));
        amountInput = (EditText) findViewById(ResourceUtil.getViewId(context, "et_input_amount"));
        amountInput.setOnFocusChangeListener(new GameCardFocusListener(this));
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
        cardNumInput = (EditText) findViewById(ResourceUtil.getViewId(context, "et_input_card_num"));
        cardPwdInput = (EditText) findViewById(ResourceUtil.getViewId(context, "et_input_card_password"));
        findViewById(ResourceUtil.getViewId(context, "btn_submit_pay")).setOnClickListener(new GameCardSubmitListener(this));
        findViewById(ResourceUtil.getViewId(context, "btn_cancel")).setOnClickListener(new GameCardCloseListener(this));
        // The first card type is picked as if from the list.
        new GameCardItemClickListener(this).onItemClick(null, null, 0, 0);
    }

    @Override
    public String getChargeTitle() {
        return getString(ResourceUtil.getStringId(this, "com_lenovo_lsf_pay_goods_gamecard_text"));
    }

    /** The card type view opens the list of card types. */
    final void handleClick(View v) {
        ListView list = new ListView(this);
        list.setAdapter(new DropdownAdapter(this, new ArrayList(displayNames)));
        list.setOnItemClickListener(new GameCardItemClickListener(this));
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(list);
        dialog.show();
    }

    final List<Integer> buildAmounts() {
        List<Integer> amounts = new ArrayList<Integer>();
        for (int a : CARD_AMOUNTS[values.indexOf(selectedValue)]) {
            amounts.add(a);
        }
        return amounts;
    }

    final void onPayTypeSelected(Object value) {
        cardType = (String) value;
        amountInput.setText("");
    }

    @Override
    public void onSelectionChanged() {
        inputEnabled = false;
        amountInput.setText("");
        updateAmount(amountSelector.getSelectedAmount() * 100);
    }

    /** The amount in fen, and what the account gets for it once the fee is taken. */
    final void updateAmount(int fen) {
        amount = fen;
        amountTips.setText(getString(ResourceUtil.getStringId(context, "com_lenovo_lsf_pay_game_card_charge_tips"),
                FeeFormatter.formatRmb(fen, ""), FeeFormatter.formatAmount(prefs, computeAmount(fen, feeRate)) + FeeFormatter.getCurrencyUnit(prefs)));
    }

    /** The amount less the fee, e.g. 10000 at 20 percent gives 8000. */
    static int computeAmount(int amount, int feeRate) {
        return amount * (100 - feeRate) / 100;
    }

    final void submitOrder() {
        String cardNumber = cardNumInput.getText().toString().trim();
        String cardPassword = cardPwdInput.getText().toString().trim();
        String error = null;
        if (amount <= 0) {
            error = "com_lenovo_lsf_pay_input_amount_null_error1";
        } else if (TextUtils.isEmpty(cardNumber)) {
            error = "com_lenovo_lsf_pay_pleast_input_id";
        } else if (TextUtils.isEmpty(cardPassword)) {
            error = "com_lenovo_lsf_pay_pleast_input_pwd";
        }
        if (error != null) {
            Toast.makeText(this, ResourceUtil.getStringId(context, error), Toast.LENGTH_SHORT).show();
            return;
        }
        new ChargeFlow(this).fetchSign(SessionManager.getInstance().getAppId(), SessionStore.getInstance().account,
                new GameCardOrderCallback(this, cardNumber, cardPassword, null));
    }

    /** Charges the card with the sign of the order; the card serial has no field in the request. */
    final void startCharge(String cardNumber, String cardPassword, String cardSerial) {
        PayRequest request = buildCardRequest(chargeType, amount, cardType, cardNumber, cardPassword, sign);
        new ChargeFlow(this).chargeCard(request, requestHelper, new GameCardChargeCallback(this, amount, request));
    }

    /** The charge of a card (amount in fen) for the signed-in account, with the sign of its order. */
    static PayRequest buildCardRequest(int payType, int amount, String cardType, String cardNumber, String cardPassword, String sign) {
        PayRequest request = new PayRequest();
        request.setAppId(SessionManager.getInstance().getAppId());
        request.setAuthName(SessionStore.getInstance().account);
        request.setStSign(sign);
        request.setPayType(payType);
        request.setDenomination(amount);
        request.setFee(amount);
        request.setCardType(cardType);
        request.setCardId(cardNumber);
        request.setCardPwd(cardPassword);
        return request;
    }
}
