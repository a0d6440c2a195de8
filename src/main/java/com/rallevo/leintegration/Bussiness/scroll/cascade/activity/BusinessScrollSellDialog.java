/*
 * Price-mode wheel for the sell screen: on confirm it writes the mode into the screen's state view
 * and switches its price field between editable and locked.
 */
package com.rallevo.leintegration.Bussiness.scroll.cascade.activity;

import android.widget.EditText;

import com.rallevo.leintegration.Bussiness.activity.BusinessDetailSellActivity;

/**
 * 卖出下单的价格方式：限价时可改价格，市价时价格回到最新价并锁定
 */
public class BusinessScrollSellDialog extends BusinessScrollDialog {
    private final BusinessDetailSellActivity activity;

    public BusinessScrollSellDialog(BusinessDetailSellActivity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    @Override
    protected void onStateChosen(String state) {
        activity.getState().setText(state);
        EditText price = activity.getstatePrice();
        if (LIMIT.equals(state)) {
            price.setEnabled(true);
        } else {
            // Any mode but limit, which from STATES can only be market, replaces a typed price
            // with getNewPrice() and then locks the field.
            price.setText(activity.getNewPrice());
            price.setEnabled(false);
        }
    }
}
