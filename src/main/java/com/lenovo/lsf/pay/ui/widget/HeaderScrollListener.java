/*
 * A scroll listener that XListView also calls while its header is dragged or while the header or
 * footer animates back.
 */
package com.lenovo.lsf.pay.ui.widget;

import android.view.View;

public  interface HeaderScrollListener extends android.widget.AbsListView.OnScrollListener {

    void onHeaderOrFooterMoved(View listView);
}
