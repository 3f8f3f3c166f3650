/*
 * Lists an AmountChooser's amounts, one cell per entry of its amounts list, each shown as the
 * number followed by 元. The constructor writes the given context into the chooser, and getView
 * uses that context with the chooser's inflater to build and recycle cells. The first cell is
 * always drawn highlighted and the rest plain.
 */
package com.lenovo.lsf.pay.ui.widget.amount;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.pay.util.ResourceUtil;

public class ChooserAmountAdapter extends
		BaseAdapter {
	
	final AmountChooser chooser;

	public ChooserAmountAdapter(AmountChooser chooser, Context context) {
		this.chooser = chooser;
		// Overwrites the chooser's context; every resource lookup in getView depends on it.
		this.chooser.context = context;
	}

	public int getCount() {
		return chooser.amounts.size();
	}

	public Object getItem(int position) {
		// getItem and getItemId expose no data, so amounts are read from the chooser's list.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final RelativeLayout line;
		final TextView textView;
		ChooserAmountViewHolder holder;
		// A new cell is inflated and its views cached in a holder tag; a recycled cell takes them
		// back from the tag.
		if (convertView == null) {
			holder = new ChooserAmountViewHolder(this.chooser);
			final ViewGroup vgroup = (ViewGroup)this.chooser.inflater.inflate(ResourceUtil.getLayoutId(this.chooser.context, "com_lenovo_lsf_pay_select_amount_item"), parent, false);
			line = (RelativeLayout)vgroup.findViewById(ResourceUtil.getId(this.chooser.context, "line_select_amount"));
			textView = (TextView)vgroup.findViewById(ResourceUtil.getId(this.chooser.context, "tv_select_amount"));

			holder.lineView = line;
			holder.textView = textView;
			
			vgroup.setTag(holder);
			convertView = vgroup;
		}else{
			holder = (ChooserAmountViewHolder)convertView.getTag();
			line = holder.lineView;
			textView = holder.textView;
		}

		// Colors and line visibility are set on both branches, because a recycled cell may once
		// have been the highlighted first row.
		if(position == 0){
			convertView.setBackgroundColor(Color.parseColor("#0b7cda"));
			textView.setTextColor(Color.parseColor("#ffffff"));
			line.setVisibility(View.INVISIBLE);
		}else{
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			textView.setTextColor(Color.parseColor("#535353"));
			line.setVisibility(View.VISIBLE);
		}
		// Each entry has to be an Integer or the cast throws; an entry of 50 shows as 50元.
		Integer amount = (Integer) this.chooser.amounts.get(position);
		
		textView.setText(amount+"元");
		
		return convertView;
	}
}
