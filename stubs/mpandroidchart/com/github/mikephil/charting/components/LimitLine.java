// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.components.LimitLine.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {

    private final float mLimit;
    private float mLineWidth = 2f;
    private int mLineColor = Color.RED;
    private float[] mDash;

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public void setLineWidth(float width) {
        // Stored as given; the library clamps it and converts dp to pixels.
        mLineWidth = width;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDash = new float[]{lineLength, spaceLength, phase};
    }
}
