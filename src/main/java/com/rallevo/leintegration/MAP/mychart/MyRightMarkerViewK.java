/*
 * A marker for candlestick charts that shows a change as a two-decimal percentage;
 * MyCombinedChart_DB passes 0 when the previous close is 0.
 */
package com.rallevo.leintegration.MAP.mychart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.rallevo.leintegration.R;

import java.text.DecimalFormat;

/**
 * K 线图右侧的涨跌幅标签（相对前一根的收盘价），num 为小数
 */
public class MyRightMarkerViewK extends MarkerView {

    private final TextView markerTv;

    public MyRightMarkerViewK(Context context, int layoutResource) {
        super(context, layoutResource);
        markerTv = (TextView) findViewById(R.id.marker_tv);
    }

    public void setData(float num) {
        // Values beyond 100% are not capped: 1.5 shows as 150.00%.
        markerTv.setText(new DecimalFormat("#0.00%").format(num));
    }
}
