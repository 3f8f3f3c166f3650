/*
 * Measures the pull-down header's content height once it has been laid out and stores it in the
 * list, which uses it as the refresh threshold; it then unregisters itself so the measurement runs
 * only once.
 */
package com.lenovo.lsf.pay.ui.widget;

class HeaderHeightListener
	implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    final XListView listView;

    HeaderHeightListener(XListView xlistview)
    {
        listView = xlistview;
    }

 	public void onGlobalLayout() {
 		listView.headerHeight = listView.headerContent.getHeight();
 		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
 	}


}
