// Stand-in for com.easefun.polyvsdk.ijk.IjkVideoView (Polyv video SDK): a plain frame that decodes no
// video. It takes a video id, says prepared (or VID_ERROR for an empty id) through the listeners from
// the main thread's queue, keeps the play/pause state and the seek position (no stream runs, so the
// position stays where it was put and the length is unknown, 0), and sets the screen brightness and
// music volume for real. It has no touch gestures and raises no player errors.
package com.easefun.polyvsdk.ijk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.PolyvVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout implements IMediaPlayer {

    public static class ErrorReason {
        public enum ErrorType {
            BITRATE_ERROR, CAN_NOT_CHANGE_BITRATE, CAN_NOT_CHANGE_HLS_SPEED, CHANGE_EQUAL_BITRATE,
            CHANGE_EQUAL_HLS_SPEED, HLS_15X_ERROR, HLS_15X_INDEX_EMPTY, HLS_15X_URL_ERROR,
            HLS_SPEED_TYPE_NULL, LOADING_VIDEO_ERROR, LOCAL_VIEWO_ERROR, M3U8_15X_LINK_NUM_ERROR,
            M3U8_LINK_NUM_ERROR, MP4_LINK_NUM_ERROR, NETWORK_DENIED, NOT_LOCAL_VIDEO, NOT_PERMISSION,
            OUT_FLOW, QUESTION_JSON_ERROR, QUESTION_JSON_PARSE_ERROR, START_ERROR, TIMEOUT_FLOW,
            USER_TOKEN_ERROR, VIDEO_NULL, VIDEO_STATUS_ERROR, VID_ERROR
        }

        private final ErrorType type;

        public ErrorReason(ErrorType type) {
            this.type = type;
        }

        public ErrorType getType() {
            return type;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String vid;
    private boolean playing;
    private int position;
    private int brightness;
    private View bufferingIndicator;
    private OnPreparedListener onPreparedListener;
    private PolyvVideoView.OnPlayPauseListener onPlayPauseListener;
    private PolyvVideoView.OnVideoPlayErrorLisener onVideoPlayErrorListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        brightness = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 128) * 100 / 255;
    }

    /** Loads the video with this id; the listeners hear the outcome once the main queue runs. */
    public void setVid(final String vid) {
        this.vid = vid;
        playing = false;
        position = 0;
        if (bufferingIndicator != null) bufferingIndicator.setVisibility(VISIBLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.equals(vid, IjkVideoView.this.vid)) return;
                if (bufferingIndicator != null) bufferingIndicator.setVisibility(GONE);
                if (TextUtils.isEmpty(vid)) {
                    if (onVideoPlayErrorListener != null) {
                        onVideoPlayErrorListener.onVideoPlayError(new ErrorReason(ErrorReason.ErrorType.VID_ERROR));
                    }
                } else if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkVideoView.this);
                }
            }
        });
    }

    public void start() {
        if (playing) return;
        playing = true;
        if (onPlayPauseListener != null) onPlayPauseListener.onPlay();
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        if (onPlayPauseListener != null) onPlayPauseListener.onPause();
    }

    public void pause(boolean fromUser) {
        pause();
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPlayState() {
        return playing;
    }

    public int getCurrentPosition() {
        return position;
    }

    public int getDuration() {
        return 0;
    }

    public void seekTo(long msec) {
        position = (int) Math.max(0, msec);
    }

    public void destroy() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** 0..100. */
    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
        if (getContext() instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
            lp.screenBrightness = Math.max(1, brightness) / 100f;
            ((Activity) getContext()).getWindow().setAttributes(lp);
        }
    }

    /** Music volume, 0..100. */
    public int getVolume() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max == 0 ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    public void setVolume(int volume) {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC,
                volume * am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, 0);
    }

    /** Shown while a video is loading. */
    public void setMediaBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    /** The caller shows and hides its controller itself through setClick. */
    public void setMediaController(View controller) {
    }

    public void setNeedGestureDetector(boolean need) {
    }

    /** The frame always fills the view. */
    public void setVideoLayout(int layout) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnPlayPauseListener(PolyvVideoView.OnPlayPauseListener listener) {
        onPlayPauseListener = listener;
    }

    public void setOnVideoPlayErrorLisener(PolyvVideoView.OnVideoPlayErrorLisener listener) {
        onVideoPlayErrorListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
    }

    /** A tap on the frame is reported with whether the video is playing. */
    public void setClick(final PolyvVideoView.Click click) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click.callback(playing, false);
            }
        });
    }

    public void setLeftUp(PolyvVideoView.LeftUp leftUp) {
    }

    public void setLeftDown(PolyvVideoView.LeftDown leftDown) {
    }

    public void setRightUp(PolyvVideoView.RightUp rightUp) {
    }

    public void setRightDown(PolyvVideoView.RightDown rightDown) {
    }

    public void setSwipeLeft(PolyvVideoView.SwipeLeft swipeLeft) {
    }

    public void setSwipeRight(PolyvVideoView.SwipeRight swipeRight) {
    }
}
