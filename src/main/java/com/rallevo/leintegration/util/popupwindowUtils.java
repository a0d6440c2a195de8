/*
 * Inflates a layout into a focusable PopupWindow sized to its content.
 */
package com.rallevo.leintegration.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 用布局创建一个包裹内容大小、可获得焦点的 PopupWindow
 */
public class popupwindowUtils {

    public static PopupWindow initPopupWindow(Context context, int layoutId) {
        // Inflating with a null parent drops the root element's layout params; the window's
        // WRAP_CONTENT sizes apply instead.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 有背景时点击外部才能关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        return popupWindow;
    }
}
