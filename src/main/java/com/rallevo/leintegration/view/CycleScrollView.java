/*
 * Auto-advances a horizontal strip of item views. initDatas fills an inner LinearLayout from a
 * CycleAdapter and starts scrollTask, which scrolls one item further every INTERVAL milliseconds
 * and reposts itself. Attaching restarts the loop when items exist and detaching stops it, so no
 * posted task keeps running for a view that is off screen. current holds the index of the item
 * last scrolled to.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向循环滚动的一排条目：initDatas 放入 adapter 的全部条目，之后每隔 3 秒滚到下一条，
 * 滚过最后一条回到第一条。
 */
public class CycleScrollView extends HorizontalScrollView {
    private static final long INTERVAL = 3000;

    private final LinearLayout container;
    private OnItemClickListener onItemClickListener;
    private int current;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int count = container.getChildCount();
            if (count > 0) {
                current = (current + 1) % count;
                View child = container.getChildAt(current);
                // A child whose left edge lies past the furthest reachable scroll offset cannot be
                // brought to the left edge, so the cycle wraps early. With a 1000 px strip, a 400
                // px view and 200 px items at 0, 200, 400, 600 and 800, the order is 0, 1, 2, 3,
                // then back to 0 instead of 4.
                if (child.getLeft() > container.getWidth() - getWidth()) {
                    current = 0;
                    child = container.getChildAt(0);
                }
                smoothScrollTo(child.getLeft(), 0);
            }
            // Reposting happens even with no items, so the loop stays alive until it is removed.
            postDelayed(this, INTERVAL);
        }
    };

    public CycleScrollView(Context context) {
        this(context, null);
    }

    public CycleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void initDatas(CycleAdapter adapter) {
        container.removeAllViews();
        current = 0;
        scrollTo(0, 0);
        for (int i = 0; i < adapter.getCount(); i++) {
            final View item = adapter.getView(i, null, container);
            final int position = i;
            // Capturing item and position per row lets one shared listener report which row was
            // tapped. The listener is read at tap time, so it can be set after initDatas.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(item, position);
                    }
                }
            });
            container.addView(item);
        }
        // Removing any pending task first keeps a second call from running two loops at double
        // speed.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, INTERVAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(scrollTask);
        if (container.getChildCount() > 0) {
            postDelayed(scrollTask, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * 条目来源：条数和每条的 View
     */
    public interface CycleAdapter {
        int getCount();

        View getView(int position, View convertView, ViewGroup parent);
    }
}
