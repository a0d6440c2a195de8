// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.components.YAxis: keeps its
// settings and works out its range from the data's minimum and maximum.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private YAxisValueFormatter mYAxisValueFormatter;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private boolean mShowOnlyMinMax;
    private boolean mStartAtZero;
    private boolean mCustomAxisMin;
    private boolean mCustomAxisMax;
    /** Space above and below the data, in percent of the data range. */
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;
    protected float mAxisMinimum;
    protected float mAxisMaximum;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setPosition(YAxisLabelPosition pos) {
        mPosition = pos;
    }

    public void setLabelCount(int count, boolean force) {
        // Only the lower bound of 2 is applied here; the library also caps the count at 25.
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    public void setShowOnlyMinMax(boolean enabled) {
        mShowOnlyMinMax = enabled;
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public void setAxisMinValue(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaxValue(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public void setSpaceBottom(float percent) {
        mSpacePercentBottom = percent;
    }

    public void setValueFormatter(YAxisValueFormatter f) {
        mYAxisValueFormatter = f;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** Range from the data, unless set by hand, widened by the top and bottom space. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : (mStartAtZero ? Math.min(0f, dataMin) : dataMin);
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        float range = Math.abs(max - min);
        if (range == 0f) {
            max += 1f;
            min -= 1f;
            range = 2f;
        }
        mAxisMinimum = mCustomAxisMin || mStartAtZero ? min : min - range / 100f * mSpacePercentBottom;
        mAxisMaximum = mCustomAxisMax ? max : max + range / 100f * mSpacePercentTop;
    }
}
