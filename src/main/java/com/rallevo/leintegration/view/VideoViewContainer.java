/*
 * A RelativeLayout whose height in portrait is forced to three quarters of the width it is given;
 * in any other orientation the parent's specs pass through unchanged.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 视频播放器的外框：竖屏时按 4:3（宽 / 1.333）定高，横屏时按布局给的大小铺满
 */
public class VideoViewContainer extends RelativeLayout {

    public VideoViewContainer(Context context) {
        super(context);
    }

    public VideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer math, e.g. width 1080 px gives 810 px; EXACTLY overrides whatever height the
            // layout declares, and a width spec of size 0 gives height 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 3 / 4, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
