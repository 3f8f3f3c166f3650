/*
 * A ListView with a pull-down refresh header and a pull-up load-more footer. onTouchEvent turns
 * the raw Y movement of each drag into header height or footer bottom margin, with some
 * resistance. On release it fires the IXListViewListener callbacks if the pull went past a
 * threshold, then lets a Scroller and computeScroll animate the view back. Once a refresh or load
 * has been triggered, the refreshing and loadingMore flags stay set until the caller invokes
 * stopRefresh or stopLoadMore. The list listens to its own scroll events to keep the total item
 * count and forwards them to any listener given through setOnScrollListener. The footer is added
 * on the first setAdapter call.
 */
package com.lenovo.lsf.pay.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.lenovo.lsf.pay.util.ResourceUtil;

public class XListView extends ListView implements AbsListView.OnScrollListener
{
    private Context context;
    
    /**
     * Raw Y of the previous touch event. A value of -1 means no gesture is being tracked, so the
     * next event only records its position and does not produce a delta.
     */
    private float lastY = -1;

    private Scroller scroller;
    /**
     * The caller's listener. The list registers itself with the superclass and forwards each
     * callback here.
     */
    private OnScrollListener scrollListener;
    private IXListViewListener listener;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;

    private XListViewHeader header;

    /**
     * Package-visible so HeaderHeightListener can read its height after layout.
     */
    RelativeLayout headerContent;

    private TextView headerTime;

    /**
     * Stays 0 until the first layout. Pulling the header's visible height past this value arms a
     * refresh, and while refreshing the header settles back to exactly this height.
     */
    int headerHeight;

    private XListViewFooter footer;

    /**
     * Set when a refresh fires on release and cleared only by stopRefresh. While it is set, drags
     * do not change the header state.
     */
    private boolean refreshing = false;

    private boolean loadingMore;

    private boolean footerAdded = false;

    /**
     * Total item count from the last onScroll call. A gesture counts as being at the bottom when
     * the last visible position equals itemCount - 1.
     */
    private int itemCount;

    /**
     * Tells computeScroll which view the running animation drives: 0 for the header's visible
     * height, 1 for the footer's bottom margin.
     */
    private int scrollTarget;
    
    public XListView(Context context)
    {
        super(context);
        this.context = context;
        init(context);
    }
    
    public XListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init(context);
    }
    
    public XListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }
    
    private void init(Context context)
    {
        this.context = context;
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Calls the superclass directly because the setOnScrollListener override only stores the
        // caller's listener; without this the list would get no onScroll calls and itemCount would
        // stay 0.
        super.setOnScrollListener(this);

        header = new XListViewHeader(context);
        headerContent = (RelativeLayout) header.findViewById(ResourceUtil.getId(XListView.this.context,
                "xlistview_header_content"));
        headerTime = (TextView) header.findViewById(ResourceUtil.getId(XListView.this.context,
                "xlistview_header_time"));
        // Added during construction, so the header is always in place before any adapter is set.
        addHeaderView(header);

        // Created here but added only in setAdapter.
        footer = new XListViewFooter(context);

        // The header height is unknown until layout, so it is read later by HeaderHeightListener.
        header.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        // add the footer view only once.
        if (!footerAdded)
        {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    // enable or disable pull down refresh feature.
    public void setPullRefreshEnable(boolean enable)
    {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled)
        {
            // INVISIBLE hides the header content, but drags still change the header's visible
            // height. Only the refresh trigger and the state changes check pullRefreshEnabled.
            headerContent.setVisibility(INVISIBLE);
        }
        else
        {
            headerContent.setVisibility(VISIBLE);
        }
    }

    // enable or disable pull up load more feature.
    public void setPullLoadEnable(boolean enable)
    {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled)
        {
            // hide collapses the footer content to zero height. Clearing the click listener stops
            // footer taps from calling loadMore.
            footer.hide();
            footer.setOnClickListener(null);
        }
        else
        {
            // Drops any load still marked as running, so the footer comes back in the normal
            // state.
            loadingMore = false;
            footer.show();
            footer.setState(0); // normal
            // both "pull up" and "click" will invoke load more.
            footer.setOnClickListener(new LoadMoreClickListener(this));
        }
    }

    // this method should be called by you when "refresh" done.
    public void stopRefresh()
    {
        // Does nothing if no refresh is running, so a stray call does not start an animation.
        if (refreshing)
        {
            refreshing = false;
            // refreshing is already false at this point, so resetHeader animates the header all
            // the way back to 0.
            resetHeader();
        }
    }

    // this method should be called by you when "loading" done.
    public void stopLoadMore()
    {
        if (loadingMore)
        {
            loadingMore = false;
            // Only the state changes here; the footer margin was already animated back to 0 when
            // the finger was released.
            footer.setState(0); // normal
        }
    }

    // set last refresh time
    public void setRefreshTime(String time)
    {
        headerTime.setText(time);
    }

    // notify a HeaderScrollListener while the header or footer moves.
    private void notifyScrollListener()
    {
        // Only a HeaderScrollListener receives move notifications. A null listener fails the
        // instanceof test, so no separate null check is needed.
        if (scrollListener instanceof HeaderScrollListener)
        {
            ((HeaderScrollListener) scrollListener).onHeaderOrFooterMoved(this);
        }
    }

    // implements pull down refresh effect
    private void updateHeader(float delta)
    {
        // A positive delta grows the header and a negative one shrinks it.
        header.setVisibleHeight((int) delta + header.getVisibleHeight());
        // The state is left alone during a refresh so the drag cannot overwrite the refreshing
        // state. Example with headerHeight 80: a visible height of 81 shows ready, and 80 shows
        // normal.
        if (pullRefreshEnabled && !refreshing)
        {
            if (header.getVisibleHeight() > headerHeight)
            {
                header.setState(1); // ready
            }
            else
            {
                header.setState(0); // normal
            }
        }
        // Keeps the list pinned to its first row while the header height changes.
        setSelection(0); // scroll to top each time.
    }

    // reset header view's height.
    private void resetHeader()
    {
        // Three cases with headerHeight 80. Not refreshing at height 120: animates to 0.
        // Refreshing at height 120: animates to 80. Refreshing at height 60: stays where it is.
        int height = header.getVisibleHeight();
        if (height == 0) // not visible.
            return;

        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height <= headerHeight)
            return;

        int target = 0;
        if (refreshing && height > headerHeight)
            target = headerHeight;

        scrollTarget = 0;
        // The Scroller's Y runs from the current height to the target over 400 ms, and
        // computeScroll copies each value into the header's visible height.
        scroller.startScroll(0, height, 0, target - height, 400);
        invalidate(); // trigger computeScroll.
    }

    // implements pull up load more effect
    private void updateFooter(float delta)
    {
        // The footer margin grows by the pull distance. A margin above 50 shows the ready state,
        // and the same threshold triggers loadMore on release.
        int margin = footer.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !loadingMore)
        {
            if (margin > 50)
            {
                footer.setState(1); // ready
            }
            else
            {
                footer.setState(0); // normal
            }
        }
        // setBottomMargin ignores negative values, so a margin that would drop below 0 keeps its
        // previous value.
        footer.setBottomMargin(margin);
    }

    // reset footer view's height.
    private void resetFooter()
    {
        // Animates only when the margin is positive; a margin of 0 needs no reset.
        int margin = footer.getBottomMargin();
        if (margin > 0)
        {
            scrollTarget = 1;
            scroller.startScroll(0, margin, 0, -margin, 400);
            invalidate(); // trigger computeScroll
        }
    }

    // invoke load more.
    final void loadMore()
    {
        // Reached both from a pull released past the threshold and from a footer click. The flag
        // stops updateFooter from changing the footer state until stopLoadMore clears it.
        loadingMore = true;
        footer.setState(2); // loading
        if (listener != null)
        {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Seeds lastY if this view missed the ACTION_DOWN, so the first move does not jump by the
        // whole screen Y.
        if (lastY == -1)
        {
            lastY = event.getRawY();
        }

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaY is positive when the finger moves down.
                final float deltaY = event.getRawY() - lastY;
                lastY = event.getRawY();
                // at top and pulling down
                // at bottom and pulling up
                if ((getFirstVisiblePosition() == 0 && (header.getVisibleHeight() > 0 || deltaY > 0)))
                {
                    // Dividing by 1.8 adds resistance: a 90 px finger drag moves the header 50 px.
                    updateHeader(deltaY / 1.8f);
                    notifyScrollListener();
                }
                else if (getLastVisiblePosition() == itemCount - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0))
                {
                    // The sign is flipped so that pulling up, which gives a negative deltaY, grows
                    // the footer margin.
                    updateFooter(-deltaY / 1.8f);
                }
                break;
            default:
                // Every action other than down and move, such as up or cancel, ends the gesture
                // here.
                lastY = -1; // reset
                // at top, fire refresh listener
                if (getFirstVisiblePosition() == 0)
                {
                    // The refresh fires only when the header was released beyond headerHeight. The
                    // resetHeader call below then settles it at headerHeight rather than 0,
                    // because refreshing is now true.
                    if (pullRefreshEnabled && header.getVisibleHeight() > headerHeight)
                    {
                        refreshing = true;
                        header.setState(2); // refreshing
                        if (listener != null)
                        {
                            listener.onRefresh();
                        }
                    }
                    resetHeader();
                }
                // at bottom, fire load more listener
                else if (getLastVisiblePosition() == itemCount - 1)
                {
                    // Uses the same threshold of 50 as the ready state in updateFooter.
                    if (pullLoadEnabled && footer.getBottomMargin() > 50)
                    {
                        loadMore();
                    }
                    resetFooter();
                }
                break;
        }
        // Always hands the event to ListView, so normal scrolling and clicks still work alongside
        // the header and footer effects.
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll()
    {
        // computeScrollOffset returns true while the animation runs. postInvalidate schedules
        // another frame, which calls computeScroll again until the Scroller finishes.
        if (scroller.computeScrollOffset())
        {
            // both header and footer use "scrollTarget" to identify.
            if (scrollTarget == 0)
            {
                header.setVisibleHeight(scroller.getCurrY());
            }
            else
            {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l)
    {
        // Only stores the listener and does not register it with the superclass, so the list keeps
        // receiving scroll events itself and forwards them.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollListener != null)
        {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount)
    {
        // Records the count before forwarding, because onTouchEvent uses it to detect the bottom
        // of the list.
        itemCount = totalItemCount;
        if (scrollListener != null)
        {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * May be left null: both refresh and load-more check for null before calling back.
     */
    public void setXListViewListener(IXListViewListener l)
    {
        listener = l;
    }

    /**
     * Callbacks for pull down refresh and pull up load more.
     */
    public static interface IXListViewListener
    {
        public void onRefresh();

        public void onLoadMore();
    }
}
