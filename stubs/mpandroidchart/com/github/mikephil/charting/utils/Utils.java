// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.utils.Utils (dp/px conversion only).
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public abstract class Utils {

    private static DisplayMetrics mMetrics;

    /** Charts call this on creation so conversions use the screen density. */
    public static void init(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
    }

    public static float convertDpToPixel(float dp) {
        return mMetrics == null ? dp : dp * mMetrics.density;
    }

    public static float convertPixelsToDp(float px) {
        return mMetrics == null ? px : px / mMetrics.density;
    }
}
