// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.charts.BarLineChartBase: two y axes,
// the view port (offsets, x scale and scroll), dragging, pinching and tapping; it draws only its
// border.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected boolean mDrawBorders;
    /**
     * Only stored. The y ranges are worked out once in notifyDataSetChanged and do not follow the
     * visible x range, unlike the library, which rescales them as the chart scrolls or zooms.
     */
    protected boolean mAutoScaleMinMaxEnabled;
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    /**
     * Only stored. A pinch here scales the x axis alone, unlike the library, where this flag also
     * lets a pinch scale y.
     */
    protected boolean mScaleYEnabled = true;
    protected Paint mBorderPaint;
    private boolean mCustomViewPortEnabled;
    private float mPendingMoveX = Float.NaN;
    private float mLastX, mStartX, mPinchDist;
    private boolean mMoved;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(0xff000000);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderWidth(float width) {
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(width));
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    /** Fixed offsets in pixels; the extra offsets no longer apply. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortEnabled = true;
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    @Override
    protected void calculateOffsets() {
        if (!mCustomViewPortEnabled) {
            mViewPortHandler.restrainViewPort(Utils.convertDpToPixel(mExtraLeftOffset), Utils.convertDpToPixel(mExtraTopOffset),
                    Utils.convertDpToPixel(mExtraRightOffset), Utils.convertDpToPixel(mExtraBottomOffset));
        }
    }

    /** Works out both y axes' ranges from the data. */
    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        calcAxis(mAxisLeft);
        calcAxis(mAxisRight);
    }

    private void calcAxis(YAxis axis) {
        float min = mData.getYMin(axis.getAxisDependency());
        float max = mData.getYMax(axis.getAxisDependency());
        axis.calculate(Float.isNaN(min) ? 0f : min, Float.isNaN(max) ? 0f : max);
    }

    /** Resets the x scale and scroll. */
    public void fitScreen() {
        mViewPortHandler.refresh(new Matrix(), this, true);
    }

    /** Scrolls so the given x index sits at the left edge (as far as the content reaches). */
    public void moveViewToX(float xIndex) {
        RectF content = mViewPortHandler.getContentRect();
        if (content.width() <= 0f) {
            mPendingMoveX = xIndex;
            return;
        }
        float[] values = new float[9];
        Matrix m = new Matrix(mViewPortHandler.getMatrixTouch());
        m.getValues(values);
        values[Matrix.MTRANS_X] = -xIndex / xRange() * content.width() * values[Matrix.MSCALE_X];
        m.setValues(values);
        mViewPortHandler.refresh(m, this, true);
    }

    private float xRange() {
        return mData == null ? 1f : Math.max(1, mData.getXValCount() - 1);
    }

    /** Pixel position of an entry under the current scale and scroll. */
    public PointF getPosition(Entry e, YAxis.AxisDependency axis) {
        if (e == null) return null;
        YAxis y = axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
        RectF content = mViewPortHandler.getContentRect();
        float yRange = y.getAxisMaximum() - y.getAxisMinimum();
        float px = content.left + e.getXIndex() / xRange() * content.width() * mViewPortHandler.getScaleX()
                + mViewPortHandler.getTransX();
        float py = content.bottom - (yRange == 0f ? 0f : (e.getVal() - y.getAxisMinimum()) / yRange * content.height());
        return new PointF(px, py);
    }

    /** The x index under a touch, on the first highlightable data set holding an entry there. */
    protected Highlight getHighlightByTouchPoint(float x) {
        RectF content = mViewPortHandler.getContentRect();
        if (mData == null || mData.getXValCount() == 0 || content.width() <= 0f) return null;
        float frac = (x - content.left - mViewPortHandler.getTransX()) / (content.width() * mViewPortHandler.getScaleX());
        int xIndex = Math.max(0, Math.min(Math.round(frac * xRange()), mData.getXValCount() - 1));
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<?> set = mData.getDataSetByIndex(i);
            if (set.isHighlightEnabled() && set.getEntryForXIndex(xIndex) != null) return new Highlight(xIndex, i);
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTouchEnabled || mData == null) return super.onTouchEvent(ev);
        Matrix m = new Matrix(mViewPortHandler.getMatrixTouch());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = mStartX = ev.getX();
                mMoved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mPinchDist = ev.getPointerCount() == 2 ? Math.abs(ev.getX(0) - ev.getX(1)) : 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() >= 2 && mPinchDist > 10f) {
                    float dist = Math.abs(ev.getX(0) - ev.getX(1));
                    float scale = dist / mPinchDist;
                    mPinchDist = dist;
                    mMoved = true;
                    if (mScaleXEnabled) {
                        float centre = (ev.getX(0) + ev.getX(1)) / 2f - mViewPortHandler.getContentRect().left;
                        m.postScale(scale, 1f, centre, 0f);
                        mViewPortHandler.refresh(m, this, true);
                        if (mGestureListener != null) mGestureListener.onChartScale(ev, scale, 1f);
                    }
                } else if (mMoved || Math.abs(ev.getX() - mStartX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mMoved = true;
                    if (mDragEnabled) {
                        float dX = ev.getX() - mLastX;
                        m.postTranslate(dX, 0f);
                        mViewPortHandler.refresh(m, this, true);
                        if (mGestureListener != null) mGestureListener.onChartTranslate(ev, dX, 0f);
                    }
                }
                mLastX = ev.getX();
                break;
            // A tap only highlights. There is no double-tap zoom and no fling after a drag, though
            // the library's touch handling has both by default.
            case MotionEvent.ACTION_UP:
                if (!mMoved) tap(ev.getX());
                break;
            default:
                break;
        }
        super.onTouchEvent(ev);
        return true;
    }

    /** A tap highlights the value under it; a tap on the highlighted value clears it. */
    private void tap(float x) {
        Highlight h = getHighlightByTouchPoint(x);
        Highlight last = valuesToHighlight() ? mIndicesToHighlight[0] : null;
        if (h != null && last != null && h.getXIndex() == last.getXIndex() && h.getDataSetIndex() == last.getDataSetIndex()) {
            h = null;
        }
        highlightValue(h, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!Float.isNaN(mPendingMoveX)) {
            float x = mPendingMoveX;
            mPendingMoveX = Float.NaN;
            moveViewToX(x);
        }
    }

    /**
     * Only the border is drawn: no axes, grid lines, data or highlight marks, all of which the
     * library draws.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawBorders) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        }
    }
}
