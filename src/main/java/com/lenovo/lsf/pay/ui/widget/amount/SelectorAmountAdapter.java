/*
 * A grid adapter for AmountSelector that shows its integer amounts with a currency suffix. The
 * first cell is always highlighted, matching the index-0 selection AmountSelector sets on
 * construction and in setAmounts. It reads the inflater, context and list from the selector, so a
 * new list only appears after a new adapter is bound.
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

public class SelectorAmountAdapter extends BaseAdapter
{
    final AmountSelector selector;

    public SelectorAmountAdapter(AmountSelector selector, Context context)
    {
        super();
        this.selector = selector;
        // Overwrites the selector's shared context.
        this.selector.context = context;
    }

    @Override
    public int getCount()
    {
        return selector.amounts.size();
    }

    @Override
    public Object getItem(int i)
    {
        // No item object or id is provided; AmountSelector handles clicks by position.
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SelectorAmountViewHolder holder;
        View v;
        if (convertView == null)
        {
            holder = new SelectorAmountViewHolder(selector);
            v = selector.inflater.inflate(ResourceUtil.getLayoutId(selector.context,
                    "com_lenovo_lsf_pay_select_amount_item"), parent, false);
            holder.line = (RelativeLayout) v.findViewById(ResourceUtil.getId(selector.context,
                    "line_select_amount"));
            holder.text = (TextView) v.findViewById(ResourceUtil.getId(selector.context,
                    "tv_select_amount"));
            v.setTag(holder);
        }
        else
        {
            v = convertView;
            holder = (SelectorAmountViewHolder) v.getTag();
        }
        // The highlight depends only on the position and not on selectedIndex, so every rebind
        // redraws the first cell as selected.
        if (position == 0)
        {
            v.setBackgroundColor(Color.parseColor("#0b7cda"));
            holder.text.setTextColor(Color.parseColor("#ffffff"));
            holder.line.setVisibility(View.INVISIBLE);
        }
        else
        {
            // Reset explicitly, because a recycled view may still carry the highlight colors.
            v.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.text.setTextColor(Color.parseColor("#535353"));
            holder.line.setVisibility(View.VISIBLE);
        }
        // Each entry in the list must be an Integer, otherwise this cast throws.
        Integer amount = ((Integer) selector.amounts.get(position));
        holder.text.setText(amount + "元");
        return v;
    }
}
