/*
 * An opaque black, clickable overlay with a centred start label; once shown it fills its parent
 * until hide() removes it. Tapping the label calls Callback.onClickStart, while taps on the black
 * area are absorbed by the overlay.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 视频播放前的界面：盖在播放器外框上，点"开始播放"交给 Callback 去播
 */
public class PolyvPlayerFirstStartView extends FrameLayout {
    private Callback callback;

    public interface Callback {
        void onClickStart();
    }

    public PolyvPlayerFirstStartView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        // Clickable so taps on the black area stop here instead of reaching the views underneath.
        setClickable(true);
        TextView start = new TextView(context);
        start.setText("开始播放");
        start.setTextColor(Color.WHITE);
        start.setPadding(30, 20, 30, 20);
        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClickStart();
                }
            }
        });
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 铺满 parent 显示，盖住还没开始的视频 vid；已在别处显示时先移过来
     */
    public void show(ViewGroup parent, String vid) {
        // Re-attaching only when the parent differs avoids adding to the same parent twice; hide()
        // first detaches it from any old parent, since a view can have one parent at a time.
        if (getParent() != parent) {
            hide();
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        // Hiding removes the view from its parent instead of changing visibility, so the next
        // show() re-adds it with fresh MATCH_PARENT params.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
