/*
 * A SwipeRefreshLayout that, for each gesture, decides from the first movement past the touch slop
 * whether the drag is horizontal; once it is, every later move returns false so the child keeps
 * the touch, while vertical drags fall through to the normal pull-to-refresh interception.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新；横向滑动（如轮播图）不拦截，交给子 View
 */
public class MyRefreshLayout extends SwipeRefreshLayout {
    /**
     * System touch slop in pixels, scaled for density; shorter movements do not classify the
     * gesture.
     */
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontal;

    public MyRefreshLayout(Context context) {
        this(context, null);
    }

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Reset on each ACTION_DOWN so an earlier horizontal swipe does not block the next
                // vertical pull.
                horizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is horizontal it stays so until the next ACTION_DOWN.
                if (horizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Example with slop 16: dx 20, dy 5 marks horizontal; dx 20, dy 30 or dx 10, dy 2
                // leave the decision to SwipeRefreshLayout.
                if (dx > touchSlop && dx > dy) {
                    horizontal = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
