/*
 * A WebView that, on every touch it handles, asks its parent, and through it each ancestor, not to
 * intercept the rest of the gesture, so panning inside the page is not taken over by scrolling or
 * paging containers.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 触摸时不让父容器（ViewPager、ScrollView）抢走手势的 WebView
 */
public class TouchWebView extends WebView {

    public TouchWebView(Context context) {
        super(context);
    }

    public TouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The null check covers a view that is not attached yet.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
