/*
 * Builds a fixed-column grid of selectable amounts and tracks which one the user picked.
 * buildPanel creates the AmountGrid and its AmountAdapter, which read this object's inflater,
 * context and amount list. onItemClick recolors the previously selected cell and the tapped cell,
 * then records the new index and amount. getSelectedAmount falls back to the first amount while
 * nothing has been chosen.
 */
package com.lenovo.lsf.pay.ui.widget.amount;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.pay.util.ResourceUtil;
import com.lenovo.lsf.pay.ui.AmountChooseActivity;

import java.util.List;

public class AmountPanel implements AdapterView.OnItemClickListener
{

    AmountGrid grid;

    LayoutInflater inflater = null;

    Context context;

    /**
     * Raw list whose entries are cast to Integer wherever they are read.
     */
    List amounts;

    /**
     * Starts at 0 to match the first cell, which the adapter can draw highlighted. A value of -1
     * means no cell needs clearing on the next click.
     */
    private int selectedIndex = 0;

    /**
     * 0 means nothing has been chosen yet.
     */
    private int selectedAmount = 0;

    public AmountPanel(Context context, List amounts)
    {
        this.context = context;
        this.amounts = amounts;
        inflater = LayoutInflater.from(context);
    }

    public LinearLayout buildPanel(int numColumns, boolean selected)
    {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A new grid replaces any previous one, and onItemClick always works on the latest grid.
        grid = new AmountGrid(this, context, null);
        grid.setBackgroundResource(ResourceUtil.getDrawableId(context,
                "com_lenovo_lsf_pay_transparent_all"));
        grid.setNumColumns(numColumns);
        grid.setHorizontalSpacing(20);
        grid.setVerticalSpacing(20);
        grid.setGravity(Gravity.CENTER);
        // The transparent selector stops the press highlight from covering the cell colors set here.
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The flag controls only whether the adapter highlights the first cell; selectedIndex is
        // not changed.
        AmountAdapter adapter = new AmountAdapter(this, context, selected);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        layout.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public AmountGrid getGrid()
    {
        return grid;
    }

    /**
     * The context must be an AmountChooseActivity, because the first line casts it to one. The
     * adapter position is used directly as a child index, which matches only while the grid lays
     * out every cell starting from the first.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        ((AmountChooseActivity) context).setInputEnabled(false);
        grid.requestFocus();
        View v;
        TextView text;
        // The previous cell is reset to the plain colors before the tapped cell is highlighted, so
        // when the same cell is tapped again it ends up highlighted.
        if (selectedIndex != -1)
        {
            v = grid.getChildAt(selectedIndex);
            text = (TextView) v.findViewById(ResourceUtil.getId(context,
                    "tv_select_amount"));
            v.setBackgroundColor(Color.parseColor("#ffffff"));
            text.setTextColor(Color.parseColor("#535353"));
            ((RelativeLayout) v.findViewById(ResourceUtil.getId(context,
                    "line_select_amount"))).setVisibility(View.VISIBLE);
        }
        v = grid.getChildAt(position);
        text = (TextView) v.findViewById(ResourceUtil.getId(context,
                "tv_select_amount"));
        v.setBackgroundColor(Color.parseColor("#0b7cda"));
        text.setTextColor(Color.parseColor("#ffffff"));
        ((RelativeLayout) v.findViewById(ResourceUtil.getId(context,
                "line_select_amount"))).setVisibility(View.INVISIBLE);
        selectedIndex = position;
        // The amount is stored as a number, so callers do not need the list or the index.
        selectedAmount = ((Integer) amounts.get(position)).intValue();
    }

    /**
     * With amounts [10, 50, 100] and no click yet, this returns 10 and stores it. The list must
     * not be empty, because get(0) is called.
     */
    public int getSelectedAmount()
    {
        if (selectedAmount <= 0)
        {
            selectedAmount = ((Integer) amounts.get(0)).intValue();
        }
        return selectedAmount;
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * Passing -1 makes the next click skip clearing a previous cell.
     */
    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
    }
}
