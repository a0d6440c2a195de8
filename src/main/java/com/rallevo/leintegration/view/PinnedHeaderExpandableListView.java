/*
 * Draws a header view from OnHeaderUpdateListener across the top of the list, binds it to the
 * group at the first visible row and shifts it up as the next group's row nears. The list
 * registers itself as its own scroll listener and keeps any caller's listener in scrollListener,
 * forwarding both callbacks, so every scroll re-runs refreshHeader. The header is never added as a
 * child: onMeasure, onLayout and refreshHeader size and place it by hand, and dispatchDraw paints
 * it after the rows. dispatchTouchEvent turns taps in the header band into expanding or collapsing
 * that group.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 组头吸顶的 ExpandableListView：顶部画出第一个可见组的组头（由 OnHeaderUpdateListener 提供和填充），
 * 下一组的组头到达时把它顶上去；点吸顶组头展开/收起该组。
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * getPinnedHeader is called once per setOnHeaderUpdateListener to obtain the view;
     * updatePinnedHeader runs on every refresh to bind it to the given group index.
     */
    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener headerUpdateListener;
    private OnScrollListener scrollListener;
    /**
     * Never added to this list as a child, so it has no parent here and is measured, laid out and
     * drawn manually.
     */
    private View headerView;
    private int headerWidth;
    /**
     * Size from the latest measure; headerHeight is also the distance at which the next group's
     * row starts pushing the header up.
     */
    private int headerHeight;
    /**
     * Whether the current gesture began on the pinned header; set on ACTION_DOWN and kept for the
     * rest of the gesture.
     */
    private boolean headerTouched;

    public PinnedHeaderExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no fading edge, nothing is painted over the top rows where the header is drawn.
        setFadingEdgeLength(0);
        // super is called directly because the override below only stores a caller's listener;
        // this registration is what makes onScroll refresh the header.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Caller listeners are kept aside and forwarded from the two scroll callbacks, so they
        // never replace this list's own listener.
        scrollListener = l;
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        // Clearing the listener drops the header and zeroes its size so drawing and touch handling
        // skip it.
        if (listener == null) {
            headerView = null;
            headerWidth = headerHeight = 0;
            return;
        }
        headerView = listener.getPinnedHeader();
        // Binds and places the header at once; with no adapter yet, refreshHeader returns early
        // and a later scroll callback does the work.
        refreshHeader();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView == null) {
            return;
        }
        // measureChild reads headerView's LayoutParams, so the supplied header must already have
        // them.
        measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = headerView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // Keeps the header's current top, which refreshHeader may have made negative while
            // pushed up, and only refreshes its width and height.
            int top = headerView.getTop();
            headerView.layout(0, top, headerWidth, top + headerHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The group of the first row's packed position is -1 when that row is a list header or
        // footer, and then no pinned header is drawn; otherwise drawChild paints it after the rows
        // so it covers them.
        if (headerView != null && getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition())) >= 0) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerView != null && headerView.getVisibility() == VISIBLE) {
            // Band test in list coordinates; while pushed up, getTop is negative so only the
            // visible part of the header counts.
            boolean inHeader = ev.getY() >= headerView.getTop() && ev.getY() <= headerView.getBottom();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // A gesture is claimed only if it starts inside the band over a real group; fixing
                // this at ACTION_DOWN keeps a drag that wanders in or out from being reassigned.
                headerTouched = inHeader
                        && getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition())) >= 0;
            }
            if (headerTouched) {
                // The group toggles only if the finger lifts still inside the band; every event of
                // a claimed gesture returns true, so the rows beneath neither scroll nor receive
                // the tap.
                if (ev.getAction() == MotionEvent.ACTION_UP && inHeader) {
                    int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
                    if (group >= 0) {
                        if (isGroupExpanded(group)) {
                            collapseGroup(group);
                        } else {
                            expandGroup(group);
                        }
                        // Scrolls the toggled group's row to the top so the header and its group
                        // stay aligned.
                        setSelectedGroup(group);
                    }
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 按第一个可见组重新填充组头，并在下一组组头靠近时把它上推
     */
    private void refreshHeader() {
        // No-op until both a header and an adapter exist; headerUpdateListener is non-null
        // whenever headerView is, since setOnHeaderUpdateListener sets both together.
        if (headerView == null || getExpandableListAdapter() == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        if (group < 0) {
            return;
        }
        headerUpdateListener.updatePinnedHeader(headerView, group);
        // Flat row of the following group; when that row is not on screen, getChildAt gets an
        // index outside the children, returns null, and the header stays at top 0.
        int nextGroupPos = getFlatListPosition(getPackedPositionForGroup(group + 1));
        int top = 0;
        View next = getChildAt(nextGroupPos - firstVisiblePos);
        // Uses the height from the previous measure: with a 60 px header and the next group's row
        // at top 40, top becomes -20 and the header slides up 20 px; at 60 or more it stays at 0.
        if (next != null && next.getTop() < headerHeight) {
            top = next.getTop() - headerHeight;
        }
        // Measured at the list's exact width and its natural height, after updatePinnedHeader so
        // the new content decides the size.
        headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = headerView.getMeasuredHeight();
        headerView.layout(0, top, headerWidth, top + headerHeight);
        // Triggers dispatchDraw so the moved or rebound header is repainted.
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Empty lists are skipped, as there is no group to pin.
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
