/*
 * A ListView that measures all its rows at once, so it sits inside a scroll container at full
 * content height instead of scrolling on its own.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 中时展开全部行的 ListView
 */
public class MyScrollVListView extends ListView {

    public MyScrollVListView(Context context) {
        super(context);
    }

    public MyScrollVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollVListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a bound of Integer.MAX_VALUE >> 2, which still fits a MeasureSpec's size
        // bits, makes ListView add up its rows' heights; the incoming height spec is discarded.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
