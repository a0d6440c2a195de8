package com.rallevo.leintegration.Bussiness.scroll.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel of text items taken from a {@link WheelAdapter}; the framework NumberPicker does the
 * drawing and the scrolling, this class maps it onto items and wheel listeners.
 */
public class WheelView extends NumberPicker {

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // items are chosen by turning the wheel only, never typed in
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (OnWheelChangedListener listener : changingListeners) {
                    listener.onChanged(WheelView.this, oldVal, newVal);
                }
            }
        });
    }

    /**
     * Shows the adapter's items; the current item goes back to the first one.
     */
    public void setAdapter(WheelAdapter adapter) {
        String[] items = new String[adapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.getItem(i);
        }
        // the old labels must go before the range changes, the new ones after
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.length - 1));
        setDisplayedValues(items.length > 0 ? items : null);
        setValue(0);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }
}
