/*
 * A marker that shows a fractional change as a percentage with two decimals.
 */
package com.rallevo.leintegration.MAP.mychart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.rallevo.leintegration.R;

import java.text.DecimalFormat;

/**
 * 分时图右侧的涨跌幅标签，num 为小数（0.0123 显示为 1.23%）
 */
public class MyRightMarkerView extends MarkerView {

    private final TextView markerTv;

    public MyRightMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerTv = (TextView) findViewById(R.id.marker_tv);
    }

    public void setData(float num) {
        // The percent pattern multiplies by 100 before formatting and keeps the sign: -0.005 shows
        // as -0.50%.
        markerTv.setText(new DecimalFormat("#0.00%").format(num));
    }
}
