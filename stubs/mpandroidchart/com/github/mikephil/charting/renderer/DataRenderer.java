// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.renderer.DataRenderer. The stand-in
// charts draw no data, so a renderer only ties a kind of data to the chart's view port.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class DataRenderer {

    protected final ViewPortHandler mViewPortHandler;

    public DataRenderer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }
}
