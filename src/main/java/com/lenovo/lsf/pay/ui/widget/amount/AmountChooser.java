/*
 * Shows a list of integer amounts as a grid of tiles and tracks the one the user picked.
 * buildLayout must run before setAmounts or any click, because it creates the grid view and
 * adapter that both rely on. The adapter is given this chooser, and the grid reports clicks back
 * to onItemClick. A click repaints the previous tile in the plain style and the clicked tile in
 * the highlighted style, then stores its index and amount. The context must be a
 * PhoneCardAmountChooseActivity, since the click handler casts it.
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
import com.lenovo.lsf.pay.ui.PhoneCardAmountChooseActivity;

import java.util.List;

public class AmountChooser
	implements AdapterView.OnItemClickListener
{
	Context context;
	List amounts;
	ChooserAmountAdapter adapter;
	AmountGridView gridView;
	LayoutInflater inflater = null;
	
	/**
	 * Starts at 0, so the first click restyles the first tile as unselected; a value of -1 skips
	 * that restyling step.
	 */
	private int selectedIndex = 0;
	/**
	 * Zero means nothing has been picked yet, which makes getSelectedAmount fall back to the first
	 * amount.
	 */
	private int selectedAmount = 0;
	
	public AmountChooser(Context context,List amounts)
	{
		this.context = context;
		this.amounts = amounts;
		inflater = LayoutInflater.from(context);
	}

	public void setAmounts(List newAmounts)
	{
		this.amounts = newAmounts;
		// Resets the selection so an old index or amount cannot point into the new list; gridView
		// must already exist from buildLayout.
		selectedIndex = 0;
		selectedAmount = 0;
		adapter = new ChooserAmountAdapter(this, context);
		gridView.setAdapter(adapter);
	}
	
	public LinearLayout buildLayout(int column)
	{
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// The grid measures with a very tall height limit, so it lays out every row instead of
		// scrolling inside its parent.
		gridView = new AmountGridView(this, context, null);
		gridView.setBackgroundResource(ResourceUtil.getColorId(context, "com_lenovo_lsf_pay_transparent_all"));
        gridView.setNumColumns(column);
        gridView.setHorizontalSpacing(20);
        gridView.setVerticalSpacing(20);
        gridView.setGravity(Gravity.CENTER);
        // Select item background drawable
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // The adapter receives this chooser rather than the list.
        adapter = new ChooserAmountAdapter(this, context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        
        layout.addView(gridView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	public AmountGridView getGridView() {
		return gridView;
	}

	@Override
	public void onItemClick(AdapterView parent,
			View clickedView, int position,
			long id) {
		((PhoneCardAmountChooseActivity)context).setInputFocus(false);
		gridView.requestFocus();
		if(selectedIndex != -1){
			View lastView = gridView.getChildAt(selectedIndex);
			TextView lastTextView = (TextView)lastView.findViewById(ResourceUtil.getId(context, "tv_select_amount"));
			lastView.setBackgroundColor(Color.parseColor("#ffffff"));
			lastTextView.setTextColor(Color.parseColor("#535353"));
			RelativeLayout lastLine = (RelativeLayout)lastView.findViewById(ResourceUtil.getId(context, "line_select_amount"));
			lastLine.setVisibility(View.VISIBLE);
		}
		View view = gridView.getChildAt(position);
		TextView textView = (TextView)view.findViewById(ResourceUtil.getId(context, "tv_select_amount"));
		view.setBackgroundColor(Color.parseColor("#0b7cda"));
		textView.setTextColor(Color.parseColor("#ffffff"));
		

		RelativeLayout line = (RelativeLayout)view.findViewById(ResourceUtil.getId(context, "line_select_amount"));
		line.setVisibility(View.INVISIBLE);
		
		selectedIndex = position;
		// The list must hold Integer values, or this cast throws ClassCastException.
		this.selectedAmount = ((Integer)this.amounts.get(position)).intValue();
	}
	
	public int getSelectedAmount() {
		// Example: amounts [10, 20, 50] and no click yet gives 10, which is also cached. An empty
		// list makes get(0) throw.
		if(selectedAmount <= 0){
			this.selectedAmount = (Integer) this.amounts.get(0);
		}
		return this.selectedAmount;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * Setting -1 makes the next click skip restyling the previous tile.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
}
