/*
 * Exposes a static application Context, taken once from MyApplication.getContext() when this class
 * is first initialized.
 */
package com.rallevo.leintegration.util;

import android.content.Context;

import com.rallevo.leintegration.basic.MyApplication;

/**
 * 图片处理(圆角等)时用的应用 Context
 */
public class BitMapUtil {

    public static Context context = MyApplication.getContext();
}
