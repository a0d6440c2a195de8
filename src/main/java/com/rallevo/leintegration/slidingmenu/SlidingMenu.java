/*
 * Implements a left-side sliding menu as a FrameLayout with two layers: a menu view at index 0 and
 * a content layer above it. Opening and closing animate the content layer's translationX between 0
 * and the menu width. Each step updates the menu's alpha and visibility, redraws the edge shadow
 * and reports the negated offset to the scroll listener. The menu width is behindWidth when set,
 * otherwise the view width minus behindOffset. attachToActivity must move the activity's views
 * into the content layer before anything shows there.
 */
package com.rallevo.leintegration.slidingmenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：attachToActivity 把 Activity 的内容移到本控件的上层，setMenu 的布局放在下层（左侧，宽 behindWidth）。
 * showMenu 把上层右移 behindWidth 露出菜单，showContent 移回；每次移动以上层的 scrollX 形式（打开时为负）
 * 通知 OnScrollListener。只有左侧菜单。
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    /** 连标题栏一起滑动 */
    public static final int SLIDING_WINDOW = 0;
    /** 只滑动内容区 */
    public static final int SLIDING_CONTENT = 1;

    /**
     * Animation length in milliseconds for showMenu and showContent.
     */
    private static final long DURATION = 250;

    /**
     * Added first, then pushed to index 1 when setMenu inserts the menu at index 0, so it draws
     * over the menu.
     */
    private final FrameLayout above;
    private View behind;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private int behindOffset;
    /**
     * -1 means unset; any value of 0 or less makes the width follow the view width minus
     * behindOffset.
     */
    private int behindWidth = -1;
    /**
     * Controls how far the menu fades while closed: alpha is 1 - fadeDegree * (1 - open fraction).
     */
    private float fadeDegree;
    /**
     * Set at the start of showMenu or showContent, before the slide ends, so it reports the target
     * state rather than the current position.
     */
    private boolean menuShowing;
    private ValueAnimator animator;
    private OnScrollListener onScrollListener;

    public SlidingMenu(Context context) {
        super(context);
        above = new FrameLayout(context);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    /**
     * 菜单打开后内容区仍露出的宽度；未 setBehindWidth 时菜单宽 = 控件宽 - 此值
     */
    public void setBehindOffsetRes(int resId) {
        // Relayout lets onLayout recompute the menu width from the new offset.
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        if (behind != null) {
            // Only the current menu's params change here; a later setMenu reads behindWidth
            // itself.
            behind.getLayoutParams().width = width;
            behind.requestLayout();
        }
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setOnScroll(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 把 Activity 已有的内容（SLIDING_CONTENT：content 区；SLIDING_WINDOW：整个窗口）移入上层
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // SLIDING_WINDOW takes the decor view's children, title area included; any other style
        // takes the content frame.
        ViewGroup parent = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        // Each child is removed before it is added, since a view can have only one parent; when
        // the loop ends this control becomes the parent's only child.
        while (parent.getChildCount() > 0) {
            View child = parent.getChildAt(0);
            parent.removeViewAt(0);
            above.addView(child);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        // Inflates with this as parent for layout params but without attaching, so setMenu(View)
        // does the adding.
        setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, this, false));
    }

    public void setMenu(View view) {
        if (behind != null) {
            removeView(behind);
        }
        behind = view;
        // Index 0 puts the menu under the content layer; its width is behindWidth when positive,
        // else MATCH_PARENT until onLayout narrows it.
        addView(view, 0, new LayoutParams(behindWidth > 0 ? behindWidth : LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts hidden when closed; applyOffset keeps visibility in step after that.
        view.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (behind != null && behindWidth <= 0) {
            // Example: a 1080 px wide control with behindOffset 200 gives an 880 px menu; a
            // negative result is clamped to 0.
            behind.getLayoutParams().width = Math.max(right - left - behindOffset, 0);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        menuShowing = true;
        // menuShowing flips at once, before the slide finishes.
        slideTo(menuWidth(), animate);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        menuShowing = false;
        slideTo(0, animate);
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /**
     * 没有右侧菜单，总是 false
     */
    public boolean isSecondaryMenuShowing() {
        return false;
    }

    /**
     * Width priority is a positive behindWidth, then the menu's laid-out width, then view width
     * minus behindOffset, never below 0. Example: unset width, unlaid menu, 1080 px view, offset
     * 200 gives 880.
     */
    private int menuWidth() {
        if (behindWidth > 0) {
            return behindWidth;
        }
        return behind != null && behind.getWidth() > 0 ? behind.getWidth() : Math.max(getWidth() - behindOffset, 0);
    }

    private void slideTo(int target, boolean animate) {
        // Cancelling first stops a running slide, so two animators never write translationX at the
        // same time.
        if (animator != null) {
            animator.cancel();
        }
        // Shows the menu before an opening slide so it is visible from the first frame.
        if (behind != null && target > 0) {
            behind.setVisibility(VISIBLE);
        }
        if (!animate) {
            applyOffset(target);
            return;
        }
        // Starting from the current translationX lets a reversed slide continue from where it is
        // instead of jumping.
        animator = ValueAnimator.ofFloat(above.getTranslationX(), target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void applyOffset(float offset) {
        above.setTranslationX(offset);
        if (behind != null) {
            int width = menuWidth();
            // open is the fraction of the menu revealed. Example: offset 440 on an 880 px menu
            // gives 0.5, so with fadeDegree 0.4 alpha is 1 - 0.4 * 0.5 = 0.8.
            float open = width > 0 ? offset / width : 0;
            behind.setAlpha(1 - fadeDegree * (1 - open));
            // Hidden at offset 0, so the menu becomes invisible once showContent finishes.
            behind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        invalidate();
        if (onScrollListener != null) {
            // Reports the negated offset cast to int, so a fully open 880 px menu reports -880 and
            // a closed one 0.
            onScrollListener.onScroll((int) -offset);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the shadow lies on top of the menu.
        super.dispatchDraw(canvas);
        float offset = above.getTranslationX();
        if (shadowDrawable != null && shadowWidth > 0 && offset > 0) {
            // The shadow fills the shadowWidth pixels just left of the content edge; for example,
            // offset 880 with width 20 draws from 860 to 880.
            int left = (int) offset - shadowWidth;
            shadowDrawable.setBounds(left, 0, (int) offset, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    public interface OnScrollListener {
        void onScroll(int x);
    }
}
