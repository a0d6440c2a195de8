/*
 * A right-hand marker that shows a price, not a percentage, with the same two-to-four-decimal
 * pattern as the left price label.
 */
package com.rallevo.leintegration.MAP.mychart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.rallevo.leintegration.R;

import java.text.DecimalFormat;

/**
 * 模拟（光影）图右侧的价格标签
 */
public class MyRightMarkerView_Moni extends MarkerView {

    private final TextView markerTv;

    public MyRightMarkerView_Moni(Context context, int layoutResource) {
        super(context, layoutResource);
        markerTv = (TextView) findViewById(R.id.marker_tv);
    }

    public void setData(float num) {
        // Example: 7 shows as 7.00 and 7.125 as 7.125.
        markerTv.setText(new DecimalFormat("#0.00##").format(num));
    }
}
