// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.ChartData: the x labels and the
// data sets, with the counts and y range worked out from them.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected List<String> mXVals;
    protected List<T> mDataSets;

    public ChartData(List<String> xVals, List<T> sets) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSets = sets == null ? new ArrayList<T>() : sets;
    }

    public ChartData(String[] xVals, List<T> sets) {
        this(xVals == null ? null : Arrays.asList(xVals), sets);
    }

    protected static <S> List<S> listOf(S set) {
        List<S> sets = new ArrayList<>();
        sets.add(set);
        return sets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public int getYValCount() {
        int count = 0;
        for (T set : mDataSets) count += set.getEntryCount();
        return count;
    }

    /** Lowest value of the sets drawn against that axis; NaN when they hold no value. */
    public float getYMin(YAxis.AxisDependency axis) {
        // With no set on that axis this gives NaN; the library falls back to the other axis's
        // range.
        float min = Float.NaN;
        for (T set : mDataSets) {
            float v = set.getAxisDependency() == axis ? set.getYMin() : Float.NaN;
            if (!Float.isNaN(v) && (Float.isNaN(min) || v < min)) min = v;
        }
        return min;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        float max = Float.NaN;
        for (T set : mDataSets) {
            float v = set.getAxisDependency() == axis ? set.getYMax() : Float.NaN;
            if (!Float.isNaN(v) && (Float.isNaN(max) || v > max)) max = v;
        }
        return max;
    }

    public Entry getEntryForHighlight(Highlight highlight) {
        T set = getDataSetByIndex(highlight.getDataSetIndex());
        return set == null ? null : set.getEntryForXIndex(highlight.getXIndex());
    }
}
