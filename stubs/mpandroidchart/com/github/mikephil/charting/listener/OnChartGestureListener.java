// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.listener.OnChartGestureListener
// (the two gestures that move the view: scale and drag).
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

public interface OnChartGestureListener {

    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    void onChartTranslate(MotionEvent me, float dX, float dY);
}
