/*
 * Base class for the bottom price-mode dialogs. A wheel offers market and limit, and turning it
 * updates picked. Confirm copies STATES[picked] into state, passes it to the subclass hook and
 * then dismisses. Cancel dismisses without touching state. The wheel position and picked both
 * survive dismiss, so a reused instance reopens where it was left.
 */
package com.rallevo.leintegration.Bussiness.scroll.cascade.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.rallevo.leintegration.Bussiness.scroll.widget.OnWheelChangedListener;
import com.rallevo.leintegration.Bussiness.scroll.widget.WheelAdapter;
import com.rallevo.leintegration.Bussiness.scroll.widget.WheelView;
import com.rallevo.leintegration.R;

/**
 * 下单价格方式的底部滚轮框：滚轮里选“市价”或“限价”，点确定后由子类把选择交给下单界面
 */
abstract class BusinessScrollDialog extends Dialog implements View.OnClickListener {
    static final String MARKET = "市价";
    static final String LIMIT = "限价";
    /**
     * The array order is the index mapping: wheel value 0 is market and 1 is limit, so picked
     * indexes straight into it.
     */
    private static final String[] STATES = {MARKET, LIMIT};

    // 滚轮当前停在的项
    private int picked = 0;
    // 未确定过时为市价：下单界面初始就是锁定的最新价
    private String state = MARKET;

    BusinessScrollDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.business_scroll_dialog, null);
        WheelView wheel = (WheelView) view.findViewById(R.id.business_scroll_wheel);
        wheel.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return STATES.length;
            }

            @Override
            public String getItem(int index) {
                return STATES[index];
            }

            @Override
            public int getMaximumLength() {
                return 2;
            }
        });
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // picked only changes on a turn; it starts at 0 just as setAdapter resets the
                // wheel to 0, so confirming without turning commits market.
                picked = newValue;
            }
        });
        view.findViewById(R.id.business_scroll_cancel).setOnClickListener(this);
        view.findViewById(R.id.business_scroll_sure).setOnClickListener(this);
        setContentView(view);
        // 贴在屏幕底部，占满宽度
        Window window = getWindow();
        // getWindow() may return null, so the bottom placement is skipped in that case rather than
        // throwing.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.business_scroll_sure:
                // For example, a wheel turned to value 1 gives state "限价", which the subclass
                // receives before the dialog closes.
                state = STATES[picked];
                onStateChosen(state);
                dismiss();
                break;
            case R.id.business_scroll_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 最近一次确定的价格方式
     */
    public String getState() {
        return state;
    }

    /**
     * 点确定后调用，state 为“市价”或“限价”
     */
    protected abstract void onStateChosen(String state);
}
