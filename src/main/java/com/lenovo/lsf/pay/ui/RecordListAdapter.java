/*
 * Supplies list rows for either the owner's charge records or its consume records, fixed by the
 * constructor flag. The records are read live from the owner's lists on every call, so count and
 * rows follow those lists. Each new row caches its four views in a RecordViewHolder stored as the
 * view tag, and recycled rows reuse them.
 */
package com.lenovo.lsf.pay.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.pay.response.ChargeRecord;
import com.lenovo.lsf.pay.response.ConsumeRecord;
import com.lenovo.lsf.pay.util.ResourceUtil;

class RecordListAdapter extends BaseAdapter {

  final RecordActivity owner;

  /**
   * True selects chargeRecords with the trade layout; false selects consumeRecords with the pay
   * layout.
   */
  private boolean isTradeRecord;

  private LayoutInflater inflater;

  public RecordListAdapter(RecordActivity context, boolean tradeRecord) {
    owner = context;
    isTradeRecord = tradeRecord;
    inflater = LayoutInflater.from(owner);
  }

  @Override
  public int getCount() {

    return isTradeRecord ? owner.chargeRecords.size() : owner.consumeRecords.size();
  }

  @Override
  public Object getItem(int position) {

    return isTradeRecord ? owner.chargeRecords.get(position) : owner.consumeRecords.get(position);
  }

  @Override
  public long getItemId(int position) {

    // The item id is just the position.
    return position;
  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    RecordViewHolder viewHolder;
    // Only a new row is inflated and has its views looked up; a recycled convertView gets its
    // holder back from the tag.
    if (convertView == null) {
      viewHolder = new RecordViewHolder(this);
      if (isTradeRecord) {
        convertView = inflater.inflate(
            ResourceUtil.getLayoutId(owner.resourceContext, "com_lenovo_lsf_pay_traderecord_list_item"), null);
      } else {
        convertView = inflater.inflate(
            ResourceUtil.getLayoutId(owner.resourceContext, "com_lenovo_lsf_pay_activity_traderecord_pay_list_item"),
            null);

      }
      viewHolder.payTime = (TextView) convertView.findViewById(ResourceUtil.getViewId(
          owner.resourceContext, "tv_pay_time"));
      viewHolder.icon = (ImageView) convertView.findViewById(ResourceUtil.getViewId(
          owner.resourceContext, "charge_type_icon"));
      viewHolder.amount = (TextView) convertView.findViewById(ResourceUtil.getViewId(
          owner.resourceContext, "tv_pay_amount"));
      viewHolder.productName = (TextView) convertView.findViewById(ResourceUtil.getViewId(
          owner.resourceContext, "tv_product_name"));
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (RecordViewHolder) convertView.getTag();
    }

    // The view names do not match their contents: charge rows show the pay display name in payTime
    // and the create date in productName, while consume rows show the date in payTime and the code
    // in productName.
    if (isTradeRecord) {
      ChargeRecord record = (ChargeRecord) owner.chargeRecords.get(position);
      viewHolder.payTime.setText(record.getPayDisplayName(owner));
      viewHolder.amount.setText(record.getSuccessAmountText());
      viewHolder.productName.setText(record.getCreateDate());
      int iconId = record.getPayIconId(owner.resourceContext);
      // -1 means no icon was found, and the background is left untouched.
      if (iconId != -1) {
        viewHolder.icon.setBackgroundResource(iconId);
      }
    } else {
      ConsumeRecord record = (ConsumeRecord) owner.consumeRecords.get(position);
      viewHolder.payTime.setText(record.getCreateDate());
      viewHolder.amount.setText(record.getDeductionText());
      viewHolder.productName.setText(record.getCode());
    }
    return convertView;
  }
}
