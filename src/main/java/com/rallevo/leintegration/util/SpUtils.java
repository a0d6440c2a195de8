/*
 * Thin wrappers over private SharedPreferences files: each getter and setter opens the named file
 * and reads or writes one key. Missing values read as "" for strings, 0 for ints and true for
 * booleans, so a boolean flag reads true until something stores false.
 */
package com.rallevo.leintegration.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写：每个值按 (文件名, key) 存取。
 * 未存过的字符串读作 ""，整数读作 0，布尔读作 true（各处"首次进入"标记只会被写成 false）。
 */
public class SpUtils {

    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String name, String key) {
        return sp(context, name).getString(key, "");
    }

    public static void setString(Context context, String name, String key, String value) {
        // commit writes to disk synchronously on the calling thread, and its success result is
        // discarded.
        sp(context, name).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String name, String key) {
        return sp(context, name).getBoolean(key, true);
    }

    public static void setBoolean(Context context, String name, String key, boolean value) {
        sp(context, name).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String name, String key) {
        return sp(context, name).getInt(key, 0);
    }

    public static void setInt(Context context, String name, String key, int value) {
        sp(context, name).edit().putInt(key, value).commit();
    }
}
