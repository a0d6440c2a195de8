/*
 * A CombinedChart that, after its normal drawing, draws three labels for the first highlighted
 * bar, taking values from the candle list held by kLineHelper. The left label gets the close
 * price, the right label the change against the previous bar's close, and the bottom label the
 * bar's date; left and right sit level with the close on the left axis, and the bottom one is kept
 * inside the content area. Nothing extra is drawn until setMarker has supplied the markers.
 */
package com.rallevo.leintegration.MAP.mychart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.rallevo.leintegration.Bussiness.dataParse.DataParseMoNi;
import com.rallevo.leintegration.MAP.bean.KLineBean;

import java.util.ArrayList;

/**
 * 夺宝模拟的 K 线图：高亮某根 K 线时，左侧标出收盘价，右侧标出相对前一根收盘价的涨跌幅，底部标出日期。
 */
public class MyCombinedChart_DB extends CombinedChart {

    private MyLeftMarkerViewK myMarkerViewLeft;
    private MyRightMarkerViewK myMarkerViewRight;
    private MyBottomMarkerView myBottomMarkerView;
    private DataParseMoNi kLineHelper;
    private String id;

    public MyCombinedChart_DB(Context context) {
        super(context);
    }

    public MyCombinedChart_DB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCombinedChart_DB(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The id goes on to the left label, which parses it as a decimal integer; supply all four
     * objects together, since onDraw checks only the left marker for null.
     */
    public void setMarker(MyLeftMarkerViewK markerLeft, MyRightMarkerViewK markerRight, MyBottomMarkerView markerBottom, DataParseMoNi kLineHelper, String id) {
        this.myMarkerViewLeft = markerLeft;
        this.myMarkerViewRight = markerRight;
        this.myBottomMarkerView = markerBottom;
        this.kLineHelper = kLineHelper;
        this.id = id;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!valuesToHighlight() || myMarkerViewLeft == null) {
            return;
        }
        // Read fresh on each draw, so the labels follow whatever list kLineHelper holds at that
        // moment.
        ArrayList<KLineBean> kLineDatas = kLineHelper.getKLineDatas();
        // Only the first highlight is used; an index outside the list, e.g. after the data shrank,
        // draws nothing.
        int i = getHighlighted()[0].getXIndex();
        if (i < 0 || i >= kLineDatas.size()) {
            return;
        }
        KLineBean bean = kLineDatas.get(i);
        // The first bar has no previous close, so its own open stands in. Example: previous close
        // 10.0 and close 10.5 give 0.05, shown as 5.00%.
        float preClose = i > 0 ? kLineDatas.get(i - 1).close : bean.open;
        myMarkerViewLeft.setData(bean.close, id);
        // A zero base gives 0 instead of dividing by zero.
        myMarkerViewRight.setData(preClose == 0f ? 0f : (bean.close - preClose) / preClose);
        myBottomMarkerView.setData(bean.date);

        // Screen position of the close value on the left axis; both side labels are centred on its
        // y.
        PointF pos = getPosition(new Entry(bean.close, i), YAxis.AxisDependency.LEFT);
        RectF content = mViewPortHandler.getContentRect();
        myMarkerViewLeft.measureContent();
        myMarkerViewLeft.draw(canvas, content.left, pos.y - myMarkerViewLeft.getMeasuredHeight() / 2f);
        int rightWidth = myMarkerViewRight.measureContent();
        myMarkerViewRight.draw(canvas, content.right - rightWidth, pos.y - myMarkerViewRight.getMeasuredHeight() / 2f);
        int bottomWidth = myBottomMarkerView.measureContent();
        // Centres the bottom label under the point but clamps it to the content rect: with content
        // from 0 to 300, width 60 and x 10, min(-20, 240) is -20 and max(0, -20) gives 0.
        float x = Math.max(content.left, Math.min(pos.x - bottomWidth / 2f, content.right - bottomWidth));
        myBottomMarkerView.draw(canvas, x, content.bottom);
    }
}
