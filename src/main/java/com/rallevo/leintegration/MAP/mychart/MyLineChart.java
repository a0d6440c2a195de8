/*
 * A line chart for minute prices with custom axis types and, when a point is highlighted, three
 * labels drawn after the normal chart: price on the left, change against the reference price on
 * the right, and the minute's time at the bottom. setMarker supplies the labels and the DataParse
 * helper they read; onDraw builds the texts and hands placement to drawMarkers, which
 * MyShineLineChart reuses with its own labels. setHighlightValue lets another chart move the
 * highlight here.
 */
package com.rallevo.leintegration.MAP.mychart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.rallevo.leintegration.MAP.bean.DataParse;
import com.rallevo.leintegration.MAP.bean.MinutesBean;

import java.util.ArrayList;

/**
 * 分时图：高亮时在左侧标出价格，右侧标出涨跌幅，底部标出时间。
 */
public class MyLineChart extends LineChart {

    private MyLeftMarkerView myMarkerViewLeft;
    private MyRightMarkerView myMarkerViewRight;
    private MyBottomMarkerView myBottomMarkerView;
    private DataParse minuteHelper;

    public MyLineChart(Context context) {
        super(context);
    }

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // Same swap as in MyBarChart: the library's axes are replaced after super.init so the
        // getters below can return the custom types.
        mXAxis = new MyXAxis();
        mAxisLeft = new MyYAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new MyYAxis(YAxis.AxisDependency.RIGHT);
    }

    @Override
    public MyXAxis getXAxis() {
        return (MyXAxis) mXAxis;
    }

    @Override
    public MyYAxis getAxisLeft() {
        return (MyYAxis) mAxisLeft;
    }

    @Override
    public MyYAxis getAxisRight() {
        return (MyYAxis) mAxisRight;
    }

    /**
     * onDraw checks only the left marker for null, so pass all markers and the helper together.
     */
    public void setMarker(MyLeftMarkerView markerLeft, MyRightMarkerView markerRight, MyBottomMarkerView markerBottom, DataParse minuteHelper, String type) {
        this.myMarkerViewLeft = markerLeft;
        this.myMarkerViewRight = markerRight;
        this.myBottomMarkerView = markerBottom;
        this.minuteHelper = minuteHelper;
    }

    /**
     * 同步别的图表选中的点：只高亮，不回调选中监听。
     */
    public void setHighlightValue(Highlight h) {
        // A null highlight clears the selection and with it the labels.
        highlightValues(h == null ? null : new Highlight[]{h});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a highlight, markers or data there is nothing to label, so only the chart is
        // drawn.
        if (!valuesToHighlight() || myMarkerViewLeft == null || mData == null) {
            return;
        }
        Highlight h = getHighlighted()[0];
        Entry e = mData.getEntryForHighlight(h);
        // Entries holding NaN get no labels.
        if (e == null || Float.isNaN(e.getVal())) {
            return;
        }
        // 基准价（昨收）在 getMin 与 getMax 的正中
        float base = (minuteHelper.getMin() + minuteHelper.getMax()) / 2f;
        myMarkerViewLeft.setData(e.getVal());
        // Example: min 9.8 and max 10.2 give base 10.0; a price of 10.1 gives 0.01, shown as
        // 1.00%; a base of 0 shows 0 instead of dividing.
        myMarkerViewRight.setData(base == 0f ? 0f : (e.getVal() - base) / base);
        ArrayList<MinutesBean> datas = minuteHelper.getDatas();
        int i = h.getXIndex();
        // An index past the end of the minute list or a null entry gives an empty time label.
        myBottomMarkerView.setData(i < datas.size() && datas.get(i) != null ? datas.get(i).time : "");

        drawMarkers(canvas, getPosition(e, YAxis.AxisDependency.LEFT), myMarkerViewLeft, myMarkerViewRight, myBottomMarkerView);
    }

    /**
     * 在点 pos 的高度处画左、右标签，在其下方画底部标签（不越出内容区）。
     */
    protected void drawMarkers(Canvas canvas, PointF pos, MarkerView left, MarkerView right, MarkerView bottom) {
        RectF content = mViewPortHandler.getContentRect();
        left.measureContent();
        // The left label hugs the content rect's left edge, centred vertically on the point.
        left.draw(canvas, content.left, pos.y - left.getMeasuredHeight() / 2f);
        int rightWidth = right.measureContent();
        // The width returned by measureContent sets how far left the right label starts, so it
        // ends at the content rect's right edge.
        right.draw(canvas, content.right - rightWidth, pos.y - right.getMeasuredHeight() / 2f);
        int bottomWidth = bottom.measureContent();
        // Keeps the bottom label under the point but inside the content rect: with content 0 to
        // 300, width 80 and x 290, min(250, 220) is 220, so the label ends at the right edge.
        float x = Math.max(content.left, Math.min(pos.x - bottomWidth / 2f, content.right - bottomWidth));
        bottom.draw(canvas, x, content.bottom);
    }
}
