// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.renderer.CombinedChartRenderer: one
// sub-renderer per kind of data present, in the order bars, lines, candles.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class CombinedChartRenderer extends DataRenderer {

    private final CombinedChart mChart;
    protected final List<DataRenderer> mRenderers = new ArrayList<>();

    public CombinedChartRenderer(CombinedChart chart, ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        mChart = chart;
    }

    public void createRenderers() {
        mRenderers.clear();
        CombinedData data = mChart.getData();
        if (data == null) return;
        // Fixed order, with plain renderers for bars and candles; the library follows the chart's
        // draw order.
        if (data.getBarData() != null) mRenderers.add(new DataRenderer(mViewPortHandler));
        if (data.getLineData() != null) mRenderers.add(new LineChartRenderer(mViewPortHandler));
        if (data.getCandleData() != null) mRenderers.add(new DataRenderer(mViewPortHandler));
    }

    public List<DataRenderer> getSubRenderers() {
        return mRenderers;
    }
}
