/*
 * Reads device facts from system services: the telephony device id (null when permission is
 * denied) and the screen width in pixels.
 */
package com.rallevo.leintegration.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    /**
     * 设备号；没有读取权限时返回 null
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only SecurityException is caught; any other failure reaches the caller.
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
