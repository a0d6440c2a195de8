/*
 * Resizes one compound drawable of a TextView to a square the size of its text.
 */
package com.rallevo.leintegration.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * 界面辅助方法
 */
public class UIUtil {

    /**
     * 把输入框的复合图标缩小到与文字同高。position 为 0 左、1 上、2 右、3 下；该位置没有图标时不做任何事。
     */
    public static void setDrawablePicMini(TextView view, int position) {
        Drawable[] drawables = view.getCompoundDrawables();
        // Positions outside 0 to 3 throw ArrayIndexOutOfBoundsException here.
        Drawable drawable = drawables[position];
        if (drawable == null) {
            return;
        }
        // Text size is in pixels and is truncated, so 42.5 px gives bounds of 42 × 42.
        int size = (int) view.getTextSize();
        drawable.setBounds(0, 0, size, size);
        // Setting all four drawables again makes the view lay them out with the new bounds.
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
