/*
 * Price-mode wheel for the buy-down position screen: confirm only calls PrimaryOpenBuyDown's
 * getstatePrice() and discards its return value; the chosen mode is not passed on, though
 * getState() still reports it.
 */
package com.rallevo.leintegration.Bussiness.scroll.cascade.activity;

import com.rallevo.leintegration.Bussiness.activity.PrimaryOpenBuyDown;

/**
 * 持仓买跌的价格方式：确定后由界面的 getstatePrice() 设置下单价格
 */
public class BusinessScrollOpenSellDialog extends BusinessScrollDialog {
    private final PrimaryOpenBuyDown activity;

    public BusinessScrollOpenSellDialog(PrimaryOpenBuyDown activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    @Override
    protected void onStateChosen(String state) {
        activity.getstatePrice();
    }
}
