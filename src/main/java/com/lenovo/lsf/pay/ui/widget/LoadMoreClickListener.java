/*
 * Forwards clicks on the list's footer to the list's loadMore; XListView attaches it only while
 * pull-up loading is enabled.
 */
package com.lenovo.lsf.pay.ui.widget;

import android.view.View;

class LoadMoreClickListener
	implements android.view.View.OnClickListener
{

    final XListView listView;

    LoadMoreClickListener(XListView xlistview)
    {
        listView = xlistview;
    }

 	public void onClick(View v) {
 		listView.loadMore();
 	}
}
