package com.lenovo.lsf.pay.ui.widget.amount;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AmountGridView
		extends GridView {

	final AmountChooser chooser;
	public AmountGridView(AmountChooser chooser, Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.chooser = chooser;
	}
	
	// Measure with an effectively unbounded height so every row is laid out
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
 
}
