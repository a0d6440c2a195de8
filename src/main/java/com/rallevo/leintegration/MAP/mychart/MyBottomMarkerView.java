/*
 * A chart marker that shows whatever time text it is given in its single TextView; the caller sets
 * the text, then measures and draws it.
 */
package com.rallevo.leintegration.MAP.mychart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.rallevo.leintegration.R;

/**
 * 图表底部的时间标签
 */
public class MyBottomMarkerView extends MarkerView {

    private final TextView markerTv;

    public MyBottomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerTv = (TextView) findViewById(R.id.marker_tv);
    }

    public void setData(String time) {
        // Shown as given, so formatting is the caller's job; an empty string leaves a blank label.
        markerTv.setText(time);
    }
}
