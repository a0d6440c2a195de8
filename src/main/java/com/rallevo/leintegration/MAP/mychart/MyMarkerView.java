/*
 * A marker that shows a price with two to four decimals; MyShineLineChart draws it just above the
 * highlighted point.
 */
package com.rallevo.leintegration.MAP.mychart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.rallevo.leintegration.R;

import java.text.DecimalFormat;

/**
 * 光影图最新点上方的价格气泡
 */
public class MyMarkerView extends MarkerView {

    private final TextView markerTv;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerTv = (TextView) findViewById(R.id.marker_tv);
    }

    public void setData(float num) {
        // A fresh DecimalFormat on each call; e.g. 1234.5 shows as 1234.50 and 0.123456 as 0.1235.
        markerTv.setText(new DecimalFormat("#0.00##").format(num));
    }
}
