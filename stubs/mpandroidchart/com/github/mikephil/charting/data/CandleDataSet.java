// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.CandleDataSet: its range runs
// from the lowest low to the highest high.
package com.github.mikephil.charting.data;

import java.util.List;

public class CandleDataSet extends LineScatterCandleRadarDataSet<CandleEntry> {

    private float mShadowWidth = 3f;
    private int mIncreasingColor;
    private int mDecreasingColor;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setShadowWidth(float width) {
        // Stored as given; the library converts the width from dp to pixels.
        mShadowWidth = width;
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    @Override
    protected float lowOf(CandleEntry e) {
        return e.getLow();
    }

    @Override
    protected float highOf(CandleEntry e) {
        return e.getHigh();
    }
}
