// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.renderer.LineChartRenderer (as the
// app's build of it: with the recycleTag flag the K-line screens set).
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {

    /** Set by the screens once their lines are complete, so the drawing cache may be recycled. */
    public boolean recycleTag;
    /** Drawing cache; the stand-in draws no lines, so it stays empty. */
    protected Bitmap mDrawBitmap;

    public LineChartRenderer(ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
    }

    public void releaseBitmap() {
        if (mDrawBitmap != null) {
            mDrawBitmap.recycle();
            mDrawBitmap = null;
        }
    }
}
