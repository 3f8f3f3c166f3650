/*
 * Shows the detail of a single record that the caller passes in the intent: a charge record when
 * the integer extra "record_type" is 0, and a consume record for any other value. onCreate reads
 * that type, casts the "record_data" extra to the matching record class and inflates the matching
 * layout. showRecord then fills four text views from that record. getChargeTitle uses the same
 * type to pick the screen title, so recordType must be set before either of them runs.
 */
package com.lenovo.lsf.pay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lenovo.lsf.pay.response.ChargeRecord;
import com.lenovo.lsf.pay.response.ConsumeRecord;
import com.lenovo.lsf.pay.util.ResourceUtil;

public class RecordDetailActivity extends BaseActivity {
	private Context context;
	private ConsumeRecord payRecord;
	private ChargeRecord chargeRecord;
	/**
	 * Stays 0 when the extra is absent, which selects the charge branch everywhere in this class.
	 */
	private int recordType = 0;

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;

		// A missing extra yields 0, so such an intent is treated as a charge record.
		recordType = getIntent().getIntExtra("record_type", 0);
		
		if (recordType == 0) {
			// The serialized extra must really be a ChargeRecord when the type is 0, otherwise
			// this cast throws ClassCastException.
			chargeRecord = (ChargeRecord) getIntent().getSerializableExtra("record_data");
			setContentView(ResourceUtil.getLayoutId(context, "com_lenovo_lsf_pay_activity_record_chargedetail"));
		} else {
			payRecord = (ConsumeRecord) getIntent().getSerializableExtra("record_data");
			setContentView(ResourceUtil.getLayoutId(context, "com_lenovo_lsf_pay_activity_record_paydetail"));
		}

		// Runs after setContentView because showRecord looks up views that only exist once the
		// chosen layout is inflated.
		showRecord();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void showRecord() {
		TextView orderIdTV, typeTV, amountTV, dateTV;
		if (recordType == 0) {
			// View ids are resolved by resource name at run time, and "orderid_tv" and
			// "charge_datetime" are looked up by the same names in both layouts.
			orderIdTV = (TextView) findViewById(ResourceUtil.getViewId(context, "orderid_tv"));		
			typeTV = (TextView) findViewById(ResourceUtil.getViewId(context, "charge_type"));
			amountTV = (TextView) findViewById(ResourceUtil.getViewId(context, "charge_mount"));			
			dateTV = (TextView) findViewById(ResourceUtil.getViewId(context, "charge_datetime"));
			
			orderIdTV.setText(chargeRecord.getOrderId());
			typeTV.setText(chargeRecord.getPayDisplayName(this));
			amountTV.setText(chargeRecord.getSuccessAmountText());
			dateTV.setText(chargeRecord.getCreateDate());
		} else {
			orderIdTV = (TextView) findViewById(ResourceUtil.getViewId(context, "orderid_tv"));
			typeTV = (TextView) findViewById(ResourceUtil.getViewId(context, "product_name"));
			amountTV = (TextView) findViewById(ResourceUtil.getViewId(context, "pay_mount"));
			dateTV = (TextView) findViewById(ResourceUtil.getViewId(context, "charge_datetime"));
			
			orderIdTV.setText(payRecord.getOrderId());
			// The view named "product_name" is filled with the record's code value.
			typeTV.setText(payRecord.getCode());
			amountTV.setText(payRecord.getAmountText());
			dateTV.setText(payRecord.getCreateDate());
		}
	}

	
	@Override
	public String getChargeTitle() {

		if (recordType == 0) {
			return getString(ResourceUtil.getStringId(context, "com_lenovo_lsf_pay_charge_detail"));
		}
		else {
			return getString(ResourceUtil.getStringId(context, "com_lenovo_lsf_pay_detail"));
		}
	}
		
}
