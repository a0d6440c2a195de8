// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.CandleData.
package com.github.mikephil.charting.data;

import java.util.List;

public class CandleData extends ChartData<CandleDataSet> {

    public CandleData(List<String> xVals, CandleDataSet set) {
        super(xVals, listOf(set));
    }
}
