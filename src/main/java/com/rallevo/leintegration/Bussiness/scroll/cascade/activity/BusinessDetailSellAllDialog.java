/*
 * Price-mode wheel for the sell-all screen: on confirm it only writes the chosen text into the
 * screen's getStatePrice view and leaves the price field's enabled state and value as they are,
 * unlike the buy and sell dialogs.
 */
package com.rallevo.leintegration.Bussiness.scroll.cascade.activity;

import com.rallevo.leintegration.Bussiness.activity.BusinessDetailSellAllActivity;

/**
 * 全仓下单的价格方式：确定后写到界面的价格方式一栏
 */
public class BusinessDetailSellAllDialog extends BusinessScrollDialog {
    private final BusinessDetailSellAllActivity activity;

    public BusinessDetailSellAllDialog(BusinessDetailSellAllActivity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    @Override
    protected void onStateChosen(String state) {
        activity.getStatePrice().setText(state);
    }
}
