/*
 * A GridView that AmountPanel uses. Its measurement replaces the given height with a very large
 * AT_MOST limit, so the grid reports a height covering every row instead of scrolling inside a
 * fixed height.
 */
package com.lenovo.lsf.pay.ui.widget.amount;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AmountGrid extends GridView
{
    final AmountPanel panel;

    public AmountGrid(AmountPanel panel, Context context,
            AttributeSet attributeset)
    {
        super(context, attributeset);
        this.panel = panel;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // measure with unbounded height so all items are shown
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                0x1fffffff, MeasureSpec.AT_MOST));
    }
}
