/*
 * Holds six public strings that are read and written directly with no accessors; each is null
 * until assigned.
 */
package com.rallevo.leintegration.Bussiness.been;

public class TradeDetailBeen {

    public String time1;
    public String time2;
    public String codeName;
    public String buyState;
    public String price;
    public String buyCount;


}
