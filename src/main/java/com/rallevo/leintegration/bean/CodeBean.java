/*
 * Response bean that adds todaySendCount to BaseBean; the sample shows it next to the resultCode
 * and message keys.
 */
package com.rallevo.leintegration.bean;

public class CodeBean extends BaseBean {

    /**
     * todaySendCount : 9
     * resultCode : 0
     * message :
     */

    private int todaySendCount;

    public int getTodaySendCount() {
        return todaySendCount;
    }

    public void setTodaySendCount(int todaySendCount) {
        this.todaySendCount = todaySendCount;
    }
}
