/*
 * A ViewPager subclass whose two constructors forward to ViewPager unchanged; it overrides
 * nothing, so paging, listeners and page loading behave exactly as in ViewPager.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 页面的 Fragment 继承 BaseLazyFragment，到页面可见时才加载数据。
 * LazyViewPager.OnPageChangeListener 即 ViewPager.OnPageChangeListener。
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
