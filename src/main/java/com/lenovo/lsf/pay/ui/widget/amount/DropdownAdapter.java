/*
 * A list adapter that shows each entry of a list as a single line of text in the dropdown item
 * layout. It reuses recycled rows through a view holder stored in the row's tag.
 */
package com.lenovo.lsf.pay.ui.widget.amount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.lsf.pay.util.ResourceUtil;

import java.util.ArrayList;

public class DropdownAdapter extends BaseAdapter
{
    Context context;

    ArrayList items;

    LayoutInflater inflater;

    public DropdownAdapter(Context context, ArrayList items)
    {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int i)
    {
        return items.get(i);
    }

    public long getItemId(int i)
    {
        // The position doubles as the id.
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        DropdownViewHolder holder;
        if (convertView == null)
        {
            // Inflated with no parent, so the parent's layout parameters are not applied to the
            // row.
            convertView = inflater.inflate(ResourceUtil.getLayoutId(context,
                    "com_lenovo_lsf_pay_activity_myspinner_dropdown_items"), null);
            holder = new DropdownViewHolder(this);
            holder.textView = (TextView) convertView.findViewById(ResourceUtil.getId(context, "text1"));
            convertView.setTag(holder);
        }
        else
        {
            holder = (DropdownViewHolder) convertView.getTag();
        }
        // Each item must be a CharSequence, otherwise this cast throws.
        holder.textView.setText((CharSequence) items.get(position));
        return convertView;
    }
}
