/*
 * Draws a static three-quarter ring; any spinning comes from animating the view itself.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的圆弧；转动由调用处的旋转动画给出
 */
public class EasyProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public EasyProgress(Context context) {
        this(context, null);
    }

    public EasyProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF3D8BE8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the centered stroke inside the bounds. A non-square
        // view gives an elliptical arc.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // Starting at -90 degrees (the top) and sweeping 270 degrees clockwise leaves the top-left
        // quarter open. false means no lines are drawn to the center.
        canvas.drawArc(oval, -90, 270, false, paint);
    }
}
