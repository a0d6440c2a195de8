/*
 * Maps a gravity to a slide animation resource. Only Gravity.BOTTOM is handled, giving the
 * slide-in or slide-out resource; any other gravity returns -1.
 */
package com.rallevo.leintegration.HistoryDate.pickerview.utils;

import android.view.Gravity;

import com.rallevo.leintegration.R;

/**
 * 动画工具
 */
public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * 动画
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
        return INVALID;
    }
}
