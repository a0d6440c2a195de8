/*
 * Throttles clicks with one static timestamp shared by every caller.
 */
package com.rallevo.leintegration.util;

/**
 * 防止按钮连点：距上一次有效点击不足 MIN_DELAY_TIME 毫秒的点击不响应
 */
public class ClickUtil {

    private static final int MIN_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * 返回 true 表示这次点击有效(与上一次有效点击相隔足够久)
     */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        // Only accepted clicks move lastClickTime: a click at 1000 ms is accepted, 1300 is
        // rejected, 1500 is accepted. Because the field starts at 0, the first call passes.
        if (currentClickTime - lastClickTime >= MIN_DELAY_TIME) {
            lastClickTime = currentClickTime;
            return true;
        }
        return false;
    }
}
