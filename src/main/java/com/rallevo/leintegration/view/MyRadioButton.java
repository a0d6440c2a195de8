/*
 * A RadioButton subclass whose three constructors forward unchanged to RadioButton; it overrides
 * nothing, so it checks and draws like a stock RadioButton.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 主界面底部标签用的 RadioButton
 */
public class MyRadioButton extends RadioButton {

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
