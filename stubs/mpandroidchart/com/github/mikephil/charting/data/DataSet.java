// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.DataSet: holds the entries and
// computes their count, minimum and maximum (NaN values are gaps and are skipped).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class DataSet<T extends Entry> extends BaseDataSet implements IDataSet<T> {

    protected final List<T> mYVals;
    private final String mLabel;
    protected int mHighLightColor = 0xffbbbbbb;

    public DataSet(List<T> yVals, String label) {
        // A null list is kept here; the library substitutes an empty list.
        mYVals = yVals;
        mLabel = label;
    }

    public List<T> getYVals() {
        return mYVals;
    }

    @Override
    public int getEntryCount() {
        return mYVals.size();
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    protected float lowOf(T e) {
        return e.getVal();
    }

    protected float highOf(T e) {
        return e.getVal();
    }

    @Override
    public float getYMin() {
        // Recomputed on every call and NaN when empty; the library caches it and gives 0 when
        // empty.
        float min = Float.NaN;
        for (T e : mYVals) {
            float v = lowOf(e);
            if (!Float.isNaN(v) && (Float.isNaN(min) || v < min)) min = v;
        }
        return min;
    }

    @Override
    public float getYMax() {
        float max = Float.NaN;
        for (T e : mYVals) {
            float v = highOf(e);
            if (!Float.isNaN(v) && (Float.isNaN(max) || v > max)) max = v;
        }
        return max;
    }

    /** The first entry at that x index, or null. */
    @Override
    public T getEntryForXIndex(int xIndex) {
        for (T e : mYVals) {
            if (e.getXIndex() == xIndex) return e;
        }
        return null;
    }
}
