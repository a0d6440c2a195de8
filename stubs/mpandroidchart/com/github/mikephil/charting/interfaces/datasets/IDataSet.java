// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.interfaces.datasets.IDataSet: what
// the chart data reads from any data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    int getEntryCount();

    float getYMin();

    float getYMax();

    T getEntryForXIndex(int xIndex);

    YAxis.AxisDependency getAxisDependency();

    boolean isHighlightEnabled();
}
