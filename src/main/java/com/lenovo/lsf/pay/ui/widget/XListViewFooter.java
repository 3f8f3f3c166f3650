/*
 * A list footer that combines a hint text and a progress indicator inside a content view.
 * XListView drives it: setState picks which of the two is shown, the content's bottom margin
 * represents how far the user has pulled up, and hide and show collapse or restore the content's
 * height. The layout is inflated once at construction, and every method works on the child views
 * found then.
 */
package com.lenovo.lsf.pay.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.lsf.pay.util.ResourceUtil;

public class XListViewFooter extends LinearLayout {
   private Context context;

	/**
	 * Its LayoutParams must be LinearLayout.LayoutParams, since every margin and height method
	 * casts to that type.
	 */
	private View content;
    private View progressBar;
    private TextView hintView;
    

    public XListViewFooter(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    
    
    // 1: ready, 2: loading, otherwise normal
    public void setState(int state) {
    	// Both views are hidden first so that exactly one of them is visible after any state
    	// change.
    	hintView.setVisibility(View.INVISIBLE);
    	progressBar.setVisibility(View.INVISIBLE);
    	if (state == 1) {
    		hintView.setVisibility(View.VISIBLE);
			hintView.setText(ResourceUtil.getString(context,
	                "com_lenovo_lsf_pay_xlistview_footer_hint_ready"));
    	} else if (state == 2) {
    		progressBar.setVisibility(View.VISIBLE);
    	} else {
    	    hintView.setVisibility(View.VISIBLE);
    		hintView.setText(ResourceUtil.getString(context,
	               "com_lenovo_lsf_pay_xlistview_footer_hint_normal"));
    	}
    }
    
    public void setBottomMargin(int height) {
    	// Negative heights are ignored, which keeps the margin at 0 or above even when a drag or
    	// animation passes below zero.
    	if (height >= 0) {
    		LayoutParams lp = (LayoutParams)content.getLayoutParams();
    		lp.bottomMargin = height;
    		content.setLayoutParams(lp);
    	}
    }
    
    
    public int getBottomMargin() {
    	LayoutParams lp = (LayoutParams)content.getLayoutParams();
    	return lp.bottomMargin;
    }
    
    
    /**
     * hide the footer content
     */
	public void hide(){
        // Only the content's height becomes 0; the footer view itself stays in the list.
        LayoutParams lp = (LayoutParams)content.getLayoutParams();
    	lp.height = 0;
    	content.setLayoutParams(lp);
    }
	

	/**
	 * show the footer content
	 */
	public void show(){
        LayoutParams lp = (LayoutParams)content.getLayoutParams();
    	lp.height = LayoutParams.WRAP_CONTENT;
    	content.setLayoutParams(lp);
    }
	
	
	private void init(Context context) {
		this.context = context;
        // Inflated with no parent, so layout parameters are assigned explicitly once it has been
        // added.
        LinearLayout moreView = (LinearLayout)LayoutInflater.from(
        		this.context).inflate(
        				ResourceUtil.getLayoutId(this.context,
        						"com_lenovo_lsf_pay_xlistview_footer"), null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        
        content = moreView.findViewById(ResourceUtil.getId(this.context,
        		"xlistview_footer_content"));
        progressBar = moreView.findViewById(ResourceUtil.getId(this.context,
        		"xlistview_footer_progressbar"));
        hintView = (TextView)moreView.findViewById(ResourceUtil.getId(this.context,
        		"xlistview_footer_hint_textview"));
	}
}
