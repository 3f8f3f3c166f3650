/*
 * A grid adapter that displays AmountPanel's list of integer amounts as cells with a currency
 * suffix. The view, the inflater and the amount list all come from the panel it shares state with.
 * If the flag is set, the first cell gets the highlight colors; AmountPanel.onItemClick later
 * recolors the cells directly when the user taps one.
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

public class AmountAdapter extends BaseAdapter
{
    final AmountPanel panel;
    private boolean highlightFirst;
    public AmountAdapter(AmountPanel grid, Context context, boolean firstSelected)
    {
        super();
        panel = grid;
        // Overwrites the panel's shared context, which the panel also uses for resource lookups
        // and casting.
        panel.context = context;
        this.highlightFirst = firstSelected;
    }

    public int getCount()
    {
        return panel.amounts.size();
    }

    public Object getItem(int i)
    {
        // No item object or id is provided; clicks are handled through the position in
        // AmountPanel.onItemClick.
        return null;
    }

    public long getItemId(int i)
    {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        AmountViewHolder holder;
        View v;
        if (convertView == null)
        {
        	holder = new AmountViewHolder(panel);
            v = panel.inflater.inflate(ResourceUtil.getLayoutId(
                    panel.context,
                    "com_lenovo_lsf_pay_select_amount_item"), parent, false);
            holder.line = (RelativeLayout) v.findViewById(ResourceUtil.getId(panel.context,
                    "line_select_amount"));
            holder.text = (TextView) v.findViewById(ResourceUtil.getId(panel.context,
                    "tv_select_amount"));
            v.setTag(holder);
        }
        else
        {
            v = convertView;
            holder = (AmountViewHolder) v.getTag();
        }
        // Both branches set all three properties, because a recycled view keeps whatever colors it
        // had last.
        if (position == 0 && highlightFirst)
        {
            v.setBackgroundColor(Color.parseColor("#0b7cda"));
            holder.text.setTextColor(Color.parseColor("#ffffff"));
            holder.line.setVisibility(View.INVISIBLE);
        }
        else
        {
            v.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.text.setTextColor(Color.parseColor("#535353"));
            holder.line.setVisibility(View.VISIBLE);
        }
        // Each entry in the list must be an Integer, otherwise this cast throws.
        Integer amount = ((Integer) panel.amounts.get(position));
        holder.text.setText(amount + "元");
        return v;
    }
}
