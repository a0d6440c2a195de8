/*
 * A marker that shows a candlestick price, choosing the number of decimals from the product id
 * passed with it.
 */
package com.rallevo.leintegration.MAP.mychart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.rallevo.leintegration.R;

import java.text.DecimalFormat;

/**
 * K 线图左侧的价格标签；id 8 及以上的品种显示四位小数，其余两位
 */
public class MyLeftMarkerViewK extends MarkerView {

    private final TextView markerTv;

    public MyLeftMarkerViewK(Context context, int layoutResource) {
        super(context, layoutResource);
        markerTv = (TextView) findViewById(R.id.marker_tv);
    }

    public void setData(float num, String id) {
        // The id must be a decimal integer string; null or other text makes parseInt throw
        // NumberFormatException. Example: 12.5 with id "8" shows 12.5000, with id "3" shows 12.50.
        DecimalFormat format = Integer.parseInt(id) >= 8 ? new DecimalFormat("#0.0000") : new DecimalFormat("#0.00");
        markerTv.setText(format.format(num));
    }
}
