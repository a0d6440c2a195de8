// Stand-in for com.easefun.polyvsdk.video.PolyvVideoView (Polyv video SDK): the video view with the
// listener types its callers implement.
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;

import com.easefun.polyvsdk.ijk.IjkVideoView;

/**
 * Only two constructors passing straight to IjkVideoView, plus the callback interfaces its callers
 * implement; no behaviour of its own.
 */
public class PolyvVideoView extends IjkVideoView {

    public PolyvVideoView(Context context) {
        super(context);
    }

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPlayPauseListener {
        void onPlay();

        void onPause();

        void onCompletion();
    }

    public interface OnVideoPlayErrorLisener {
        boolean onVideoPlayError(IjkVideoView.ErrorReason errorReason);
    }

    public interface Click {
        void callback(boolean start, boolean end);
    }

    public interface LeftUp {
        void callback(boolean start, boolean end);
    }

    public interface LeftDown {
        void callback(boolean start, boolean end);
    }

    public interface RightUp {
        void callback(boolean start, boolean end);
    }

    public interface RightDown {
        void callback(boolean start, boolean end);
    }

    public interface SwipeLeft {
        void callback(boolean start, boolean end);
    }

    public interface SwipeRight {
        void callback(boolean start, boolean end);
    }
}
