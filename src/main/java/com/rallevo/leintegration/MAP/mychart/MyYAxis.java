/*
 * Extends the charting library's YAxis with two stored settings, a unit string and a base value,
 * each written through its own setter.
 */
package com.rallevo.leintegration.MAP.mychart;

import com.github.mikephil.charting.components.YAxis;

/**
 * 带单位和基准值的 Y 轴：成交量轴在最大值处标出单位，涨跌幅轴以基准值（0）为中线。
 */
public class MyYAxis extends YAxis {

    private String unit;
    /**
     * NaN marks that setBaseValue has not been called yet, which is distinct from a base value of
     * 0.
     */
    private float baseValue = Float.NaN;

    public MyYAxis(AxisDependency position) {
        super(position);
    }

    public void setShowMaxAndUnit(String unit) {
        this.unit = unit;
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }
}
