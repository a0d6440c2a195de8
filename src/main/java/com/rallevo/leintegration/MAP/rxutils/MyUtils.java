/*
 * Picks the lot unit for a volume figure by comparing it with one hundred million and ten
 * thousand.
 */
package com.rallevo.leintegration.MAP.rxutils;

/**
 * 成交量单位换算
 */
public class MyUtils {

    /**
     * 按成交量的大小选单位：一亿及以上为“亿手”，一万及以上为“万手”，其余为“手”。
     */
    public static String getVolUnit(float num) {
        if (num >= 1E8f) {
            return "亿手";
        } else if (num >= 1E4f) {
            return "万手";
        }
        return "手";
    }
}
