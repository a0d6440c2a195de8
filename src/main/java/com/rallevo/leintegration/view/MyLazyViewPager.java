/*
 * Adds a scrollble flag to LazyViewPager; when it is false the pager neither intercepts nor
 * consumes touches, so swipes go to page content and pages change only through code.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关掉手势翻页的 LazyViewPager（setScrollble(false) 后只能由代码切换页面）
 */
public class MyLazyViewPager extends LazyViewPager {
    /**
     * Defaults to true, paging by swipe like a normal ViewPager.
     */
    private boolean scrollble = true;

    public MyLazyViewPager(Context context) {
        super(context);
    }

    public MyLazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: with scrollble false the super method is never called, so no drag starts
        // and false is returned.
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollble && super.onTouchEvent(ev);
    }
}
