/*
 * Animates the shown number upward from a stored start value (oldnum). setText(Handler, int) posts
 * a Runnable on the given handler that adds one thirtieth of the amount every 50 ms and stops at
 * the target. Only setOldnum changes the start value; the animation leaves it unchanged.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.NumberFormat;

public class AutoNumber extends TextView {
    Runnable updater = null;
    double startnum = 0;
    private Handler handler;
    private int oldnum;

    public AutoNumber(Context context, Handler handler) {
        super(context);
    }

    public AutoNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CharSequence getText() {
        return super.getText();
    }

    /**
     * 获取当前数字
     */
    public int getOldnum() {
        return oldnum;
    }

    /**
     * 设置旧数字
     */
    public void setOldnum(int oldnum) {
        this.oldnum = oldnum;
    }

    /**
     * @param count 需要增加的数字
     */
    public void setText(Handler myHandler, final int count) {
        this.handler = myHandler;
        // The integer instance prints no fraction, so the double running value is rounded for
        // display.
        final NumberFormat format = NumberFormat.getIntegerInstance();
        format.setMinimumFractionDigits(0);
        startnum = oldnum; //从旧数字开始
        updater = new Runnable() {
            @Override
            public void run() {
                // Example: oldnum 100 and count 60 give steps of 2, reaching 160 after 30 ticks,
                // about 1.5 s.
                startnum += count / 30.0;//每次增长值

                if (oldnum < oldnum + count) {
                    // Clamping keeps a step that overshoots the target from being shown.
                    if (startnum >= (oldnum + count)) {
                        startnum = oldnum + count;   //将startdust改为最终需显示数字
                    }

                    setText(format.format(startnum));
                    if (startnum < (oldnum + count)) {
                        handler.postDelayed(updater, 50);
                    }
                } else {
                    // With a zero or negative count the text is updated once and nothing is
                    // reposted.
                    if (count <= 0) {
                        setText(format.format(startnum));
                    }
                }

            }
        };
        handler.postDelayed(updater, 50);
    }
}
