/*
 * Links charts to one source chart: whenever the source is scaled or dragged, its touch matrix is
 * copied into each destination chart's viewport, so the destinations scroll and zoom with it.
 */
package com.rallevo.leintegration.MAP.mychart;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * 联动图表：源图表被拖动或缩放后，把它的触摸矩阵同步给其它图表，使各图表的横轴一起移动。
 */
public class CoupleChartGestureListener implements OnChartGestureListener {

    private final BarLineChartBase srcChart;
    private final Chart[] dstCharts;

    public CoupleChartGestureListener(BarLineChartBase srcChart, Chart[] dstCharts) {
        this.srcChart = srcChart;
        this.dstCharts = dstCharts;
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        syncCharts();
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        syncCharts();
    }

    private void syncCharts() {
        Matrix srcMatrix = srcChart.getViewPortHandler().getMatrixTouch();
        for (Chart dstChart : dstCharts) {
            // Each destination gets its own Matrix copy, so later touches on the source don't
            // change another chart's matrix object; passing true redraws the destination right
            // away.
            dstChart.getViewPortHandler().refresh(new Matrix(srcMatrix), dstChart, true);
        }
    }
}
