/*
 * Works like AmountPanel but can replace its amounts and reports each pick to a listener.
 * buildPanel creates a SelectorAmountGrid with a SelectorAmountAdapter; that adapter always
 * highlights the first cell and reads this object's inflater, context and amount list. onItemClick
 * recolors the old and new cells, stores the index and amount, then notifies the listener.
 * setAmounts swaps in a new list, resets the selection to the first entry and rebinds a fresh
 * adapter.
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

import java.util.List;

public class AmountSelector implements AdapterView.OnItemClickListener
{

    SelectorAmountGrid grid;

    SelectorAmountAdapter adapter;

    LayoutInflater inflater = null;

    Context context;

    List amounts;

    /**
     * Starts at 0 because the adapter always draws the first cell highlighted.
     */
    private int selectedIndex = 0;

    private int selectedAmount = 0;

    /**
     * Called on every click, so it must not be null.
     */
    private AmountSelectionListener selectionListener;

    public AmountSelector(Context context, List amounts, AmountSelectionListener listener)
    {
        this.context = context;
        this.amounts = amounts;
        inflater = LayoutInflater.from(context);
        selectionListener = listener;
    }
    
    /**
     * buildPanel must have run first, because the grid is used here. The selection is reset to
     * index 0 with no stored amount, which matches the adapter highlighting the first cell again.
     */
    public void setAmounts(List newAmounts)
    {
        this.amounts = newAmounts;
        selectedIndex = 0;
        selectedAmount = 0;
        // A new adapter rather than a notify call, so every cell is rebuilt with the first cell
        // highlighted.
        adapter = new SelectorAmountAdapter(this, context);
        grid.setAdapter(adapter);
    }

    /**
     * The grid and adapter are stored in fields because setAmounts later rebinds the adapter on
     * this grid.
     */
    public LinearLayout buildPanel(int numColumns)
    {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        grid = new SelectorAmountGrid(this, context, null);
        grid.setBackgroundResource(ResourceUtil.getDrawableId(context,
                "com_lenovo_lsf_pay_transparent_all"));
        grid.setNumColumns(numColumns);
        grid.setHorizontalSpacing(20);
        grid.setVerticalSpacing(20);
        grid.setGravity(Gravity.CENTER);
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new SelectorAmountAdapter(this, context);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        layout.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public SelectorAmountGrid getGrid()
    {
        return grid;
    }

    /**
     * The adapter position is used as a child index, which matches only while every cell is laid
     * out starting from the first.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        grid.requestFocus();
        View v;
        TextView text;
        // The previous cell is cleared first, so tapping the same cell twice leaves it
        // highlighted.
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
        selectedAmount = ((Integer) amounts.get(position)).intValue();
        // Called after the index and amount are stored, so the listener can read them through the
        // getters.
        selectionListener.onSelectionChanged();
    }

    /**
     * With amounts [5, 20] and no click since the last reset, this returns 5. The list must not be
     * empty.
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
