/*
 * Extends the minute line chart for the animated price view. After the chart is drawn it places
 * left, right, top and bottom labels at the first highlighted entry, but the three price labels
 * all show the fixed value given to setMarker rather than the entry's value. The bottom label's
 * time comes from the X-axis labels, and the point's pixel position is posted on the default
 * EventBus together with the position string whenever it differs from the last one sent.
 */
package com.rallevo.leintegration.MAP.mychart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.rallevo.leintegration.Bussiness.Event.DuoBaoPositionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 夺宝模拟的光影分时图：在高亮的最新点处画出左、右价格标签，底部时间标签和上方的价格气泡，
 * 并把该点在图表中的位置（像素）连同 position 发给光影动画。
 */
public class MyShineLineChart extends MyLineChart {

    /**
     * These fields are separate from MyLineChart's private fields of the same names; unless the
     * inherited setMarker is also called, MyLineChart.onDraw stops after drawing the chart and
     * only this override draws labels.
     */
    private MyLeftMarkerView myMarkerViewLeft;
    private MyRightMarkerView_Moni myMarkerViewRight;
    private MyBottomMarkerView myBottomMarkerView;
    private MyMarkerView myMarkerViewTop;
    private float value;
    private String position;
    private float[] lastPosition;

    public MyShineLineChart(Context context) {
        super(context);
    }

    public MyShineLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyShineLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * value is shown as given until setMarker is called again, so a new price needs another call
     * followed by a redraw.
     */
    public void setMarker(MyLeftMarkerView markerLeft, MyRightMarkerView_Moni markerRight, MyBottomMarkerView markerBottom, MyMarkerView markerTop, float value, String position) {
        this.myMarkerViewLeft = markerLeft;
        this.myMarkerViewRight = markerRight;
        this.myBottomMarkerView = markerBottom;
        this.myMarkerViewTop = markerTop;
        this.value = value;
        this.position = position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!valuesToHighlight() || myMarkerViewLeft == null || mData == null) {
            return;
        }
        Entry e = mData.getEntryForHighlight(getHighlighted()[0]);
        if (e == null || Float.isNaN(e.getVal())) {
            return;
        }
        myMarkerViewLeft.setData(value);
        myMarkerViewRight.setData(value);
        myMarkerViewTop.setData(value);
        // The time comes from the axis labels rather than from a minute list.
        myBottomMarkerView.setData(labelAt(e.getXIndex()));

        PointF pos = getPosition(e, YAxis.AxisDependency.LEFT);
        drawMarkers(canvas, pos, myMarkerViewLeft, myMarkerViewRight, myBottomMarkerView);
        int topWidth = myMarkerViewTop.measureContent();
        // Centred above the point with its bottom edge on the point's y; unlike the other labels
        // it is not kept inside the content rect.
        myMarkerViewTop.draw(canvas, pos.x - topWidth / 2f, pos.y - myMarkerViewTop.getMeasuredHeight());

        // 只在位置变化时通知，避免动画挪动后重绘又发出同样的位置
        if (lastPosition == null || lastPosition[0] != pos.x || lastPosition[1] != pos.y) {
            // A new array each time, so the array held by a posted event is not changed by later
            // draws.
            lastPosition = new float[]{pos.x, pos.y};
            EventBus.getDefault().post(new DuoBaoPositionEvent(lastPosition, position));
        }
    }

    /**
     * 该点所在的时间：不超过 xIndex 的最近一个 X 轴标签。
     */
    private String labelAt(int xIndex) {
        // SparseArray keeps keys ascending, so the last match is the closest key at or before
        // xIndex. Example: keys 0, 60, 120 and xIndex 75 pick the label at 60; a null or empty
        // array, or no key up to xIndex, gives "".
        SparseArray<String> labels = getXAxis().getXLabels();
        String label = "";
        for (int i = 0; labels != null && i < labels.size(); i++) {
            if (labels.keyAt(i) <= xIndex) {
                label = labels.valueAt(i);
            }
        }
        return label;
    }
}
