/*
 * Builds a translucent control bar in code and drives an IjkVideoView through it. The constructor
 * lays out play/pause, previous, a seek bar scaled to 0..PROGRESS_MAX, next and a board toggle,
 * and leaves the bar hidden. Play/pause and seeking do nothing until setIjkVideoView supplies the
 * view, and the bar has no parent until setAnchorView places it. show() makes it visible,
 * refreshes progress once a second through progressRunnable and schedules hideRunnable after
 * SHOW_TIME; hide() cancels both. Previous and next only call their listener, while each board
 * toggle notifies its listener and flips the landscape flag, which also decides how the Back key
 * is handled.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.ijk.IjkVideoView;

/**
 * 视频播放控制条：播放/暂停、上一集、进度条、下一集、全屏切换。
 * 贴在 anchor（播放器）底部，显示 3 秒后自动隐藏。
 */
public class MediaController extends FrameLayout {
    /**
     * Milliseconds the bar stays up after the latest show(); each show() restarts this countdown.
     */
    private static final int SHOW_TIME = 3000;
    /**
     * Seek bar resolution: progress 0..1000 maps linearly onto 0..duration, e.g. progress 250 on a
     * 200000 ms video means 50000 ms.
     */
    private static final int PROGRESS_MAX = 1000;

    /**
     * Main-looper handler shared by both runnables; removeCallbacks on it is how show() and hide()
     * cancel pending work.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView playPause;
    private final TextView board;
    private final SeekBar seekBar;
    private IjkVideoView videoView;
    /**
     * Defaults to false, so a drag seeks once, on release, unless setInstantSeeking(true) is
     * called.
     */
    private boolean instantSeeking;
    /**
     * true：横屏（全屏）播放中
     */
    private boolean landscape;
    private OnPreNextListener preNextListener;
    private OnBoardChangeListener boardChangeListener;

    /**
     * Posted by show() with a SHOW_TIME delay; running it calls hide(), which also stops the
     * progress loop.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Refreshes the label and seek bar, then re-posts itself every 1000 ms only while the bar is
     * visible; hide() also removes it, so the loop stops either way.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (getVisibility() == VISIBLE) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Receives the previous and next clicks; the bar itself neither changes the video nor seeks
     * for them.
     */
    public interface OnPreNextListener {
        void onPreviou();

        void onNext();
    }

    /**
     * onPortrait：竖屏时点了全屏键；onLandscape：横屏时点了还原键
     */
    public interface OnBoardChangeListener {
        void onPortrait();

        void onLandscape();
    }

    /**
     * landscape sets the starting mode and the board label; afterwards only board taps and Back in
     * landscape flip it.
     */
    public MediaController(Context context, boolean landscape) {
        super(context);
        this.landscape = landscape;
        // 0x99000000 is black with alpha 0x99, roughly 60% opaque.
        setBackgroundColor(0x99000000);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        playPause = button(bar, "播放");
        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }
                }
                // Restarts the hide countdown for another SHOW_TIME after the tap and refreshes
                // the label from isPlaying() through updateProgress.
                show();
            }
        });
        button(bar, "上一集").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preNextListener != null) {
                    preNextListener.onPreviou();
                }
            }
        });
        seekBar = new SeekBar(context);
        seekBar.setMax(PROGRESS_MAX);
        // Zero width with weight 1 lets the seek bar take all the width left between the buttons.
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser excludes the setProgress calls made by updateProgress and
                // setProgressMax, so refreshing the bar never seeks the video.
                if (fromUser && instantSeeking) {
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Auto-hide is cancelled while the thumb is held so the bar cannot vanish
                // mid-drag.
                handler.removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // In release mode the final thumb position is the single seek; in instant mode
                // every move has already sought.
                if (!instantSeeking) {
                    seekTo(seekBar.getProgress());
                }
                // Re-arms the hide timer that was removed when the drag began.
                show();
            }
        });
        button(bar, "下一集").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preNextListener != null) {
                    preNextListener.onNext();
                }
            }
        });
        // The label names what a tap will do: restore in landscape, fullscreen in portrait.
        board = button(bar, landscape ? "还原" : "全屏");
        board.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBoard();
            }
        });
        // Starts hidden; nothing shows until show() or toggleVisiblity().
        setVisibility(GONE);
    }

    /**
     * Creates a white, padded label, appends it to the bar and returns it for a click listener, so
     * the bar's left-to-right order is the order of these calls.
     */
    private TextView button(LinearLayout bar, String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(20, 20, 20, 20);
        bar.addView(button);
        return button;
    }

    public void setIjkVideoView(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * 把控制条放进 anchor（是容器时）或它的父容器的底部
     */
    public void setAnchorView(View anchor) {
        // The anchor itself is used when it is a ViewGroup, otherwise its parent, which must then
        // be a ViewGroup or the cast fails.
        ViewGroup parent = anchor instanceof ViewGroup ? (ViewGroup) anchor : (ViewGroup) anchor.getParent();
        // Detaching first lets setAnchorView be called again without addView throwing because the
        // bar already has a parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * true：拖动进度条时随拖随跳；false：松手才跳
     */
    public void setInstantSeeking(boolean instantSeeking) {
        this.instantSeeking = instantSeeking;
    }

    public void setOnPreNextListener(OnPreNextListener listener) {
        this.preNextListener = listener;
    }

    public void setOnBoardChangeListener(OnBoardChangeListener listener) {
        this.boardChangeListener = listener;
    }

    /**
     * 播放结束时把进度条拉满
     */
    public void setProgressMax() {
        // fromUser is false here so no seek happens; if the bar is visible the next progress tick
        // overwrites this from the video position.
        seekBar.setProgress(PROGRESS_MAX);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Keeps the bar drawn above siblings added to the same parent after it.
        bringToFront();
        updateProgress();
        // Remove-then-post keeps at most one pending copy of each runnable, so repeated show()
        // calls neither multiply the once-a-second refresh nor hide the bar early.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 1000);
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, SHOW_TIME);
    }

    public void hide() {
        setVisibility(GONE);
        handler.removeCallbacks(hideRunnable);
        handler.removeCallbacks(progressRunnable);
    }

    public void toggleVisiblity() {
        if (getVisibility() == VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    /**
     * 横屏时按返回键先回到竖屏
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed only in landscape: ACTION_DOWN switches the mode and the matching
        // ACTION_UP is swallowed too, so nothing else sees half a key press; in portrait the key
        // passes through.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && landscape) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                changeBoard();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Notifies with the mode being left, onLandscape when leaving landscape and onPortrait when
     * leaving portrait, then flips the flag and label whether or not a listener is set.
     */
    private void changeBoard() {
        if (boardChangeListener != null) {
            if (landscape) {
                boardChangeListener.onLandscape();
            } else {
                boardChangeListener.onPortrait();
            }
        }
        landscape = !landscape;
        board.setText(landscape ? "还原" : "全屏");
    }

    private void seekTo(int progress) {
        // Skips when there is no video or the duration is not yet known, i.e. 0 or negative.
        if (videoView != null && videoView.getDuration() > 0) {
            // The product is taken in long so a long video cannot overflow int: 3600000 ms times
            // 1000 is 3.6e9, above Integer.MAX_VALUE.
            videoView.seekTo((long) videoView.getDuration() * progress / PROGRESS_MAX);
        }
    }

    private void updateProgress() {
        if (videoView == null) {
            return;
        }
        // The label names the action a tap performs: pause while playing, play otherwise.
        playPause.setText(videoView.isPlaying() ? "暂停" : "播放");
        int duration = videoView.getDuration();
        if (duration > 0) {
            // Inverse of seekTo: position 50000 of 200000 ms gives 250; the long cast keeps
            // position times 1000 from overflowing.
            seekBar.setProgress((int) ((long) videoView.getCurrentPosition() * PROGRESS_MAX / duration));
        }
    }
}
