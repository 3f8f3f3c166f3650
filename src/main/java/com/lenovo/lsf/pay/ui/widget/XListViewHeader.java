/*
 * Pull-down header of XListView: a hint area with an arrow, a progress bar and a text, inside a
 * container whose layout height is changed as the pull moves. Callers track the pull with
 * setVisibleHeight and getVisibleHeight and switch the arrow, spinner and hint with setState.
 */
package com.lenovo.lsf.pay.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.lsf.pay.util.ResourceUtil;

/**
 * Header for XListView. The container's height is the pulled-down distance, and 0 means closed.
 */
public class XListViewHeader extends LinearLayout {
    private Context context;

    private LinearLayout container;
    private View arrow;
    private View progressBar;
    private TextView hintView;

    public XListViewHeader(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    // 0: normal, 1: ready, 2: refreshing
    public void setState(int state) {
        // Only state 2 hides the arrow and shows the progress bar; states 0 and 1 both show the
        // arrow.
        arrow.setVisibility(state == 2 ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
        if (state == 1) {
            hintView.setText(ResourceUtil.getString(context, "com_lenovo_lsf_pay_xlistview_header_hint_ready"));
        } else if (state == 2) {
            hintView.setText(ResourceUtil.getString(context, "com_lenovo_lsf_pay_xlistview_header_hint_loading"));
        } else {
            // Any value other than 1 or 2 gets the normal hint.
            hintView.setText(ResourceUtil.getString(context, "com_lenovo_lsf_pay_xlistview_header_hint_normal"));
        }
    }

    public void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        // A negative height, such as -15 from pulling back past closed, is stored as 0.
        lp.height = height < 0 ? 0 : height;
        container.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // Returns the stored layout height, not a measured one, so it matches what
        // setVisibleHeight last set.
        return container.getLayoutParams().height;
    }

    private void init(Context context) {
        // The header starts closed, with its content hanging from the bottom of the container.
        container = (LinearLayout) LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(context, "com_lenovo_lsf_pay_listview_header"), null);
        // setVisibleHeight later edits this same LayoutParams object in place.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);

        // Searched after addView, because these views live inside the inflated container.
        arrow = findViewById(ResourceUtil.getId(context, "xlistview_header_arrow"));
        progressBar = findViewById(ResourceUtil.getId(context, "xlistview_header_progressbar"));
        hintView = (TextView) findViewById(ResourceUtil.getId(context, "xlistview_header_hint_textview"));
        setState(0);
    }
}
