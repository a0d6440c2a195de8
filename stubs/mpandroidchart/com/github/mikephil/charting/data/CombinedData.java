// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.CombinedData: bar, line and
// candle data over one x range; its data sets are theirs, bars first, then lines, then candles.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {

    private BarData mBarData;
    private LineData mLineData;
    private CandleData mCandleData;

    public CombinedData(List<String> xVals) {
        super(xVals, new ArrayList<IDataSet<? extends Entry>>());
    }

    public void setData(BarData data) {
        mBarData = data;
        collectDataSets();
    }

    public void setData(LineData data) {
        mLineData = data;
        collectDataSets();
    }

    public void setData(CandleData data) {
        mCandleData = data;
        collectDataSets();
    }

    public BarData getBarData() {
        return mBarData;
    }

    public LineData getLineData() {
        return mLineData;
    }

    public CandleData getCandleData() {
        return mCandleData;
    }

    /**
     * Rebuilds the list as bars, lines, candles, so a repeated setData replaces; the library
     * appends sets in call order.
     */
    private void collectDataSets() {
        List<ChartData<?>> parts = new ArrayList<>();
        if (mBarData != null) parts.add(mBarData);
        if (mLineData != null) parts.add(mLineData);
        if (mCandleData != null) parts.add(mCandleData);
        mDataSets.clear();
        for (ChartData<?> part : parts) mDataSets.addAll(part.getDataSets());
    }
}
