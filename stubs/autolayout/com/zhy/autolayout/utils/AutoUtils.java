// Stand-in for com.zhy.autolayout.utils.AutoUtils (AutoLayout library): scales a view tree from a
// design width to the screen's width.
package com.zhy.autolayout.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {
    /** Width of the design drawings, in dp of a standard phone screen. */
    private static final float DESIGN_WIDTH_DP = 360f;

    /**
     * Scales sizes, margins, paddings and text sizes of the view and its children by
     * screen width / design width. Call once per newly inflated view.
     */
    public static void autoSize(View view) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        scale(view, dm.widthPixels / (DESIGN_WIDTH_DP * dm.density));
    }

    private static void scale(View view, float f) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = Math.round(lp.width * f);
            if (lp.height > 0) lp.height = Math.round(lp.height * f);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(Math.round(mlp.leftMargin * f), Math.round(mlp.topMargin * f),
                        Math.round(mlp.rightMargin * f), Math.round(mlp.bottomMargin * f));
            }
        }
        view.setPadding(Math.round(view.getPaddingLeft() * f), Math.round(view.getPaddingTop() * f),
                Math.round(view.getPaddingRight() * f), Math.round(view.getPaddingBottom() * f));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * f);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i), f);
            }
        }
    }
}
