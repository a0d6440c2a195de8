/*
 * Builds a year/month/day picker from three NumberPicker wheels inflated from a layout and laid
 * over the activity's content view. Each wheel's value is an index into a NumericAdapter, so every
 * date read goes through adapter.getItem(picker.getValue()). Changing the year or month calls
 * updateDays, which swaps in a new day adapter sized to that month. show adds the overlay and
 * plays the slide-in animation; dismiss plays the slide-out and removes the overlay only when it
 * ends, with the dismissing flag blocking repeat calls in between.
 */
package com.rallevo.leintegration.HistoryDate.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.NumberPicker;

import com.rallevo.leintegration.HistoryDate.pickerview.adapter.WheelAdapter;
import com.rallevo.leintegration.HistoryDate.pickerview.listener.OnItemSelectedListener;
import com.rallevo.leintegration.HistoryDate.pickerview.utils.PickerViewAnimateUtil;
import com.rallevo.leintegration.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择器：年、月、日三个滚轮，盖在界面内容之上，从底部滑出；确定后把所选日期（当天 0 点）交给
 * OnTimeSelectListener
 */
public class TimePickerView {

    /**
     * 选择的精度，只用到年月日
     */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * The year wheel has 111 entries, 1990 at index 0 through 2100 at index 110.
     */
    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;

    private final Context context;
    private final ViewGroup decorView;
    // 半透明遮罩，底部是选择区
    private final View rootView;
    private final View contentContainer;
    private final NumberPicker wvYear, wvMonth, wvDay;
    private final NumericAdapter yearAdapter = new NumericAdapter(START_YEAR, END_YEAR);
    private final NumericAdapter monthAdapter = new NumericAdapter(1, 12);
    /**
     * Not final because updateDays replaces it whenever the number of days in the chosen month
     * changes; the submit handler and setTime always read the current instance.
     */
    private NumericAdapter dayAdapter = new NumericAdapter(1, 31);
    private OnTimeSelectListener timeSelectListener;
    /**
     * True from the start of the slide-out until the posted removal runs, so a second dismiss
     * during the animation returns at once.
     */
    private boolean dismissing;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        // The context must be an Activity, otherwise this cast throws ClassCastException; the
        // overlay goes into the activity's content frame, not a separate dialog window.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated with attachToRoot false so layout params come from decorView, but the view is
        // only added when show runs.
        rootView = LayoutInflater.from(context).inflate(R.layout.pickerview_time, decorView, false);
        // 遮罩挡住下面的界面，是否点遮罩关闭由 setCancelable 决定
        rootView.setClickable(true);
        contentContainer = rootView.findViewById(R.id.pickerview_content);
        // Making the panel clickable consumes taps on it, so they don't reach the overlay's cancel
        // listener.
        contentContainer.setClickable(true);
        wvYear = (NumberPicker) rootView.findViewById(R.id.pickerview_year);
        wvMonth = (NumberPicker) rootView.findViewById(R.id.pickerview_month);
        wvDay = (NumberPicker) rootView.findViewById(R.id.pickerview_day);

        // 年或月变了，日的范围跟着变
        OnItemSelectedListener yearMonthChanged = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        bind(wvYear, yearAdapter, yearMonthChanged);
        bind(wvMonth, monthAdapter, yearMonthChanged);
        // The day wheel needs no listener; its value is read only when the user confirms.
        bind(wvDay, dayAdapter, null);

        rootView.findViewById(R.id.pickerview_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSelectListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    // Without clear, the current time of day would carry over into the resulting
                    // Date.
                    calendar.clear();
                    // Calendar months count from 0, so wheel month 3 becomes 2 here; e.g. indices
                    // 30, 2, 14 give 2020-03-15.
                    calendar.set(yearAdapter.getItem(wvYear.getValue()), monthAdapter.getItem(wvMonth.getValue()) - 1,
                            dayAdapter.getItem(wvDay.getValue()));
                    timeSelectListener.onTimeSelect(calendar.getTime());
                }
                // The picker closes on confirm whether or not a listener is set.
                dismiss();
            }
        });
        rootView.findViewById(R.id.pickerview_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 滚轮停在给定日期上
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date leaves the Calendar at the current moment, so the wheels show today.
        if (date != null) {
            calendar.setTime(date);
        }
        wvYear.setValue(yearAdapter.indexOf(calendar.get(Calendar.YEAR)));
        wvMonth.setValue(monthAdapter.indexOf(calendar.get(Calendar.MONTH) + 1));
        // Must run after the year and month are set and before the day: moving from a 28-day
        // February to a 31-day month first grows the day wheel, so index 30 exists when day 31 is
        // set.
        updateDays();
        wvDay.setValue(dayAdapter.indexOf(calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * 滚轮是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        // With wrapping on, scrolling past the last item continues at the first, e.g. December to
        // January; the wheels are independent, so the year does not change with it.
        wvYear.setWrapSelectorWheel(cyclic);
        wvMonth.setWrapSelectorWheel(cyclic);
        wvDay.setWrapSelectorWheel(cyclic);
    }

    /**
     * 为 true 时点选择区外的遮罩关闭选择器
     */
    public void setCancelable(boolean cancelable) {
        // Passing null removes any earlier cancel listener.
        rootView.setOnClickListener(cancelable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : null);
        // Kept clickable even without a listener so taps on the dimmed area are consumed instead
        // of reaching the views beneath it.
        rootView.setClickable(true);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void show() {
        // Already attached means already showing; returning avoids adding the same view twice,
        // which ViewGroup rejects with an exception.
        if (rootView.getParent() != null) {
            return;
        }
        dismissing = false;
        decorView.addView(rootView);
        contentContainer.startAnimation(loadAnimation(true));
    }

    public void dismiss() {
        // Nothing to do while a slide-out is running or when the overlay is not attached.
        if (dismissing || rootView.getParent() == null) {
            return;
        }
        dismissing = true;
        Animation out = loadAnimation(false);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画回调里不能直接移除正在绘制的 View
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(rootView);
                        dismissing = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(out);
    }

    private Animation loadAnimation(boolean isInAnimation) {
        // Picks the bottom-edge in or out animation resource, so both directions use the same
        // edge.
        return AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, isInAnimation));
    }

    /**
     * 所选年月的天数变了时换掉日的滚轮内容，原来选的日超出时停在最后一天
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The first of the chosen month is used only to ask how many days the month has.
        calendar.set(yearAdapter.getItem(wvYear.getValue()), monthAdapter.getItem(wvMonth.getValue()) - 1, 1);
        // Example: year 2020, month 2 gives 29; month 4 gives 30.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // When the length is unchanged the wheel and its selection are left as they are.
        if (days != dayAdapter.getItemsCount()) {
            // The old index is read before bind resets the wheel and is capped to the new last
            // index: index 30 (day 31) in a 30-day month becomes index 29, day 30.
            int index = Math.min(wvDay.getValue(), days - 1);
            dayAdapter = new NumericAdapter(1, days);
            bind(wvDay, dayAdapter, null);
            wvDay.setValue(index);
        }
    }

    /**
     * 滚轮显示适配器的各项，选中项变化时通知 listener（可为 null）
     */
    private static void bind(NumberPicker picker, WheelAdapter<Integer> adapter, final OnItemSelectedListener listener) {
        // Each row's text is the adapter's number as a plain string, e.g. "1990".
        String[] labels = new String[adapter.getItemsCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(adapter.getItem(i));
        }
        // 先去掉旧的文字再改范围，否则文字个数少于范围会抛异常
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Min 0 and max count minus 1 make the picker's value equal the adapter index.
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        // Blocking descendant focus stops the picker's inner text field from taking focus and
        // opening the soft keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(listener == null ? null : new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Reports the new index, not the displayed number.
                listener.onItemSelected(newVal);
            }
        });
    }

    /**
     * 从 min 到 max 的整数
     */
    private static class NumericAdapter implements WheelAdapter<Integer> {
        /**
         * getItem and indexOf are plain arithmetic with no range check; an index outside 0 to
         * count minus 1 gives a number outside min to max.
         */
        private final int min;
        private final int max;

        NumericAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public Integer getItem(int index) {
            return min + index;
        }

        @Override
        public int indexOf(Integer o) {
            return o - min;
        }
    }
}
