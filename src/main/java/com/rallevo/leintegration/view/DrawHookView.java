/*
 * Draws a success mark: setOK stores the flag and invalidates, and onDraw paints a circle and a
 * two-segment tick only while the flag is true.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 答题成功的对勾：setOK(true) 后画出圆圈和勾，之前什么也不画
 */
public class DrawHookView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean ok;

    public DrawHookView(Context context) {
        this(context, null);
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawHookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF3DB34A);
    }

    public void setOK(boolean ok) {
        this.ok = ok;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!ok) {
            return;
        }
        float w = getWidth(), h = getHeight();
        // Subtracting the full stroke width keeps the centered stroke inside the view: a 100 px
        // square at density 2 has a 6 px stroke and r = 44.
        float r = Math.min(w, h) / 2 - paint.getStrokeWidth();
        canvas.drawCircle(w / 2, h / 2, r, paint);
        path.reset();
        // With r = 44 around (50, 50), the tick runs from (28, 50) down to (44.5, 64.7) and up to
        // (72, 35.3), since y grows downward.
        path.moveTo(w / 2 - r / 2, h / 2);
        path.lineTo(w / 2 - r / 8, h / 2 + r / 3);
        path.lineTo(w / 2 + r / 2, h / 2 - r / 3);
        canvas.drawPath(path, paint);
    }
}
