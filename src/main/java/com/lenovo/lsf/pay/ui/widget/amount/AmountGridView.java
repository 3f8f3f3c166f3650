package com.lenovo.lsf.pay.ui.widget.amount;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AmountGridView
		extends GridView {

	final AmountChooser chooser;
	public AmountGridView(AmountChooser paramAmountChooser, Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		chooser = paramAmountChooser;
	}
	
	// Measure with an effectively unbounded height so every row is laid out
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
	}
 
}
