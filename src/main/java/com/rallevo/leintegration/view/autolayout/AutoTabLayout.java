/*
 * A TabLayout subclass whose three constructors forward unchanged to TabLayout; it overrides
 * nothing, so tabs, indicator and ViewPager wiring behave as in the design library's TabLayout.
 */
package com.rallevo.leintegration.view.autolayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * 放在 AutoLayout 布局中的 TabLayout
 */
public class AutoTabLayout extends TabLayout {

    public AutoTabLayout(Context context) {
        super(context);
    }

    public AutoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
