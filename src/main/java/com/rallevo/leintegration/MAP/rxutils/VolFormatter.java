/*
 * Formats volume axis values for the charting library by dividing each value by a fixed divisor
 * and printing it with two decimals, optionally followed by the unit that matches that divisor.
 */
package com.rallevo.leintegration.MAP.rxutils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * 成交量坐标轴的标签：数值除以 div（10、10^4 或 10^8），showUnit 时带上对应的单位。
 */
public class VolFormatter implements YAxisValueFormatter {

    private final int div;
    private final boolean showUnit;
    private final DecimalFormat mFormat = new DecimalFormat("#0.00");

    public VolFormatter(int div) {
        // With this constructor, labels are plain numbers with no unit.
        this(div, false);
    }

    public VolFormatter(int div, boolean showUnit) {
        this.div = div;
        this.showUnit = showUnit;
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // The float value is divided by the int divisor; for example, 2500000 with div 10000 gives
        // 250.00.
        String text = mFormat.format(value / div);
        if (!showUnit) {
            return text;
        }
        // Only the exact divisors 100000000 and 10000 pick a larger unit; any other divisor, such
        // as 1 or 10, falls through to 手.
        if (div == 100000000) {
            return text + "亿手";
        } else if (div == 10000) {
            return text + "万手";
        }
        return text + "手";
    }
}
