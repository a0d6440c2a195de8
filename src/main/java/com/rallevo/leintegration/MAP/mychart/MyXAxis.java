/*
 * Extends the charting library's XAxis with a sparse map from x index to label text, which is kept
 * and handed back unchanged through a setter and getter pair.
 */
package com.rallevo.leintegration.MAP.mychart;

import android.util.SparseArray;

import com.github.mikephil.charting.components.XAxis;

/**
 * 只在指定位置显示标签的 X 轴：key 为 x 下标，value 为该处的时间标签。
 */
public class MyXAxis extends XAxis {

    private SparseArray<String> labels;

    public void setXLabels(SparseArray<String> labels) {
        // Stores the caller's SparseArray itself, so later edits to it show through getXLabels.
        this.labels = labels;
    }

    public SparseArray<String> getXLabels() {
        return labels;
    }
}
