/*
 * Holds six public strings and two flags that are read and written directly, with no accessors.
 */
package com.rallevo.leintegration.Bussiness.been;

public class PrimaryCancleBeen {

    public  String time1;
    public String time2;
    public String codeName;
    public String buyState;
    public String price;
    public String buyCount;
    /**
     * For each new instance, isOpen starts false and isOver starts true.
     */
    public boolean isOpen = false;
    public boolean isOver = true;

}
