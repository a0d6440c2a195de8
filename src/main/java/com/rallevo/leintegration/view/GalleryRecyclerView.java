/*
 * Turns a RecyclerView into a horizontal, center-snapping gallery. The constructor sets a
 * horizontal LinearLayoutManager and attaches a LinearSnapHelper. Every scroll rescales and
 * refades the visible children by their distance from the center, and when scrolling stops the
 * snapped view becomes the selection. Selection changes reach OnViewSelectedListener through
 * select, which drops repeats; setSelectPosition drives the same path from code.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向画廊：停下时居中的一项为选中项，两侧的项按离中心的距离缩小、变淡
 */
public class GalleryRecyclerView extends RecyclerView {
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    /**
     * Both effects are off until enabled. baseScale and baseAlpha are the values reached one item
     * width from the center.
     */
    private boolean canScale, canAlpha;
    private float baseScale = 1f, baseAlpha = 1f;
    /**
     * -1 until something is selected.
     */
    private int selectPosition = -1;
    private OnViewSelectedListener listener;

    public interface OnViewSelectedListener {
        void onSelected(View view, int position);
    }

    public GalleryRecyclerView(Context context) {
        this(context, null);
    }

    public GalleryRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    public void setCanAlpha(boolean canAlpha) {
        this.canAlpha = canAlpha;
    }

    public void setBaseScale(float baseScale) {
        this.baseScale = baseScale;
    }

    public void setBaseAlpha(float baseAlpha) {
        this.baseAlpha = baseAlpha;
    }

    public void setOnViewSelectedListener(OnViewSelectedListener listener) {
        this.listener = listener;
        // 设监听前已选中的项补发一次
        View view = getLayoutManager().findViewByPosition(selectPosition);
        if (listener != null && view != null) {
            listener.onSelected(view, selectPosition);
        }
    }

    /**
     * 滚到 position 并把它居中选中
     */
    public void setSelectPosition(final int position) {
        // The target view may not exist until the next layout pass, so the lookup and centering
        // are posted.
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                View view = getLayoutManager().findViewByPosition(position);
                if (view != null) {
                    // Scrolls by the gap between the view's center and the list's center, which
                    // puts the view in the middle.
                    smoothScrollBy(view.getLeft() + view.getWidth() / 2 - getWidth() / 2, 0);
                }
                updateChildren();
                if (view != null) {
                    // The listener fires now, before the smooth scroll ends. When scrolling later
                    // goes idle on the same item, select sees the same position and stays quiet.
                    select(view, position);
                }
            }
        });
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        updateChildren();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            // The snap helper reports the view nearest the center, which is the one it has settled
            // on.
            View view = snapHelper.findSnapView(getLayoutManager());
            if (view != null) {
                select(view, getChildAdapterPosition(view));
            }
        }
    }

    private void select(View view, int position) {
        // NO_POSITION comes back for a view whose adapter position is unknown, such as one being
        // removed.
        if (position == selectPosition || position == NO_POSITION) {
            return;
        }
        selectPosition = position;
        if (listener != null && view != null) {
            listener.onSelected(view, position);
        }
    }

    private void updateChildren() {
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float offset = Math.abs(child.getLeft() + child.getWidth() / 2f - center);
            // fraction is the center offset measured in item widths, capped at 1. A zero width
            // counts as centered.
            float fraction = child.getWidth() == 0 ? 0 : Math.min(1f, offset / child.getWidth());
            if (canScale) {
                // Example: baseScale 0.8, width 200 and offset 100 give fraction 0.5 and scale
                // 0.9; at an offset of 200 or more the scale stays 0.8. Alpha follows the same
                // formula with baseAlpha.
                float scale = 1f - (1f - baseScale) * fraction;
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            if (canAlpha) {
                child.setAlpha(1f - (1f - baseAlpha) * fraction);
            }
        }
    }
}
