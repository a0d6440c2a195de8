/*
 * Price-mode wheel for the buy-up position screen: confirm only calls PrimaryOpenBuyUp's
 * getstatePrice() and discards its return value; the chosen mode is not passed on, though
 * getState() still reports it.
 */
package com.rallevo.leintegration.Bussiness.scroll.cascade.activity;

import com.rallevo.leintegration.Bussiness.activity.PrimaryOpenBuyUp;

/**
 * 持仓加仓（买涨）的价格方式：确定后由界面的 getstatePrice() 设置下单价格
 */
public class BusinessScrollOpenBuyDialog extends BusinessScrollDialog {
    private final PrimaryOpenBuyUp activity;

    public BusinessScrollOpenBuyDialog(PrimaryOpenBuyUp activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    @Override
    protected void onStateChosen(String state) {
        activity.getstatePrice();
    }
}
